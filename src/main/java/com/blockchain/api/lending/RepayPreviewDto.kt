/*
 * Holds a kotlinx-serializable record of balances, fees, paid amounts and rates for a lending
 * repayment preview.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

/**
 * Only defaultRate and preferentialRate have defaults, so a payload may omit them and they decode
 * as null, while every other field must be present.
 */
@Serializable
data class RepayPreviewDto(
    val id: String,
    val daysSinceLastBorrowing: Int,
    val earlyRepaymentFee: LendingAmountDto,
    val outstandingBalance: LendingAmountDto,
    val outstandingInterest: LendingAmountDto,
    val outstandingPrincipal: LendingAmountDto,
    val paidInterests: LendingAmountDto,
    val returnedPrincipal: LendingAmountDto,
    val interestRate: Double,
    val defaultRate: Double? = null,
    val preferentialRate: PreferentialRateDto? = null
)
