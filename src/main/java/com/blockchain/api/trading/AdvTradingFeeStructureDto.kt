package com.blockchain.api.trading

import kotlinx.serialization.Serializable

/** The fee rates (fractions: 0.001 is 0.1%) of an order that adds to the book and of one that takes from it. */
@Serializable
data class AdvTradingFeeStructureDto(
    val makerRate: Double,
    val takerRate: Double
)
