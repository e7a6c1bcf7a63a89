package com.blockchain.api.savings

import kotlinx.serialization.Serializable

/** One term a fixed-term asset offers: its maturity with the boost and total rates. */
@Serializable
data class FixedTermSavingsTermOfferingDto(
    val maturity: SavingsMaturityDto,
    val boostRate: Double,
    val rate: Double
)
