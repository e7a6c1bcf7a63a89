package com.blockchain.chrome.navigation

import kotlinx.serialization.Serializable

/**
 * What the main screen shows under its top bar: the wallet dashboards (with their bottom tabs), the
 * perps or predictions dashboard, or the June assistant.
 */
@Serializable
enum class ChromeDashboardDestination {
    Wallets,
    Perps,
    Predictions,
    June,
}
