package com.blockchain.api.savings

import kotlinx.serialization.Serializable

/**
 * A single fixed-term savings term. Only [id] is required; every other field falls back to its
 * default when missing.
 */
@Serializable
data class FixedTermSavingsTermDto(
    val id: String,
    val sequence: Int = 0,
    val principal: SavingsMoneyDto? = null,
    val balance: SavingsMoneyDto? = null,
    val boostRate: Double? = null,
    val maturity: SavingsMaturityDto? = null,
    val startDate: String? = null,
    val maturityDate: String? = null,
    val status: String? = null,
    val lastCompoundedAt: String? = null
)
