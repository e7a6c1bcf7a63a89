/*
 * Kotlinx-serializable result with the amount and maturity, two rates as doubles, start and
 * maturity dates as unparsed strings, and the estimated interest and total.
 */
package com.blockchain.api.savings

import kotlinx.serialization.Serializable

@Serializable
data class FixedTermSavingsPreviewResponseDto(
    val amount: SavingsMoneyDto,
    val maturity: SavingsMaturityDto,
    val boostRate: Double,
    val rate: Double,
    val startDate: String,
    val maturityDate: String,
    val estimatedInterest: SavingsMoneyDto,
    val estimatedTotal: SavingsMoneyDto,
)
