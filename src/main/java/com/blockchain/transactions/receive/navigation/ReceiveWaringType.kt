package com.blockchain.transactions.receive.navigation

import kotlinx.serialization.Serializable

/** What a receive address takes: plain crypto assets, or ordinals. */
@Serializable
enum class ReceiveWaringType {
    CRYPTO_ASSETS,
    ORDINALS
}
