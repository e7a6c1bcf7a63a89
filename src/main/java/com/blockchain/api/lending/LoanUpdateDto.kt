/*
 * Carries one loan's id, state, principal, interest and total outstanding balance as a
 * kotlinx.serialization model; every amount field uses LendingAmountDto.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LoanUpdateDto(
    val id: String,
    val state: String,
    val originalPrincipal: LendingAmountDto,
    val outstandingPrincipal: LendingAmountDto,
    val outstandingInterest: LendingAmountDto,
    val totalOutstandingBalance: LendingAmountDto,
    val daysSinceLastBorrowing: Int,
)
