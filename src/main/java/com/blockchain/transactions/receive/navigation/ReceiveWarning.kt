/*
 * Serializable warning data: its type, displayed and network tickers, and network name.
 */
package com.blockchain.transactions.receive.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ReceiveWarning(
    val type: ReceiveWaringType,
    val displayedTicker: String,
    val networkTicker: String,
    val network: String
)
