/*
 * Serializable interest entry for an accrual date; the display-currency amount may be omitted and
 * decodes as null.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LoanInterestDto(
    val id: String,
    val accrualDate: String,
    val interest: LendingAmountDto,
    val displayCurrencyInterest: LendingAmountDto? = null
) {
}
