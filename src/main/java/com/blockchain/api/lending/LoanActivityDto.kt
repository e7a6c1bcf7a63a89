/*
 * Holds one loan activity event decoded from JSON by kotlinx.serialization, with amounts as
 * LendingAmountDto values and type, date and state kept as raw strings.
 */
package com.blockchain.api.lending

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without id, transactionId, eventType or eventDate; other missing keys become
 * null, and the JSON key price fills exchangeRate.
 */
@Serializable
data class LoanActivityDto(
    val id: String,
    val loanId: String? = null,
    val transactionId: String,
    val eventType: String,
    val eventDate: String,
    val amount: LendingAmountDto? = null,
    val displayCurrencyAmount: LendingAmountDto? = null,
    val fromAccount: String? = null,
    val toAccount: String? = null,
    val interestRepayment: LendingAmountDto? = null,
    val principalRepayment: LendingAmountDto? = null,
    val outstandingPrincipal: LendingAmountDto? = null,
    val earlyRepaymentFee: LendingAmountDto? = null,
    val loanState: String? = null,
    val currentLtv: Double? = null,
    val loanCovered: LendingAmountDto? = null,
    val loanOverfill: LendingAmountDto? = null,
    @SerialName("price")
    val exchangeRate: LoanActivityPriceDto? = null
)
