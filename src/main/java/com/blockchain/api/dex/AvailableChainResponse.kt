package com.blockchain.api.dex

import kotlinx.serialization.Serializable

/** A chain a product's DeFi deposits can start from, by its network ticker. */
@Serializable
data class AvailableChainResponse(
    val networkTicker: String,
)
