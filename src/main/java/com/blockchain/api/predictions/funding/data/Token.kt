package com.blockchain.api.predictions.funding.data

import kotlinx.serialization.Serializable

/** A token of a deposit: its chain, its contract address ("native" for a chain's coin) and symbol. */
@Serializable
data class Token(
    val chain: String? = null,
    val address: String? = null,
    val symbol: String? = null,
)
