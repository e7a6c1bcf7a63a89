/*
 * Serializable tranche record of borrow and collateral tokens, addresses, and a loan duration
 * stored as a string of seconds.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingTrancheDto(
    val address: String,
    val borrowToken: LendingTrancheTokenDto,
    val collateralToken: LendingTrancheTokenDto,
    val loanDurationSeconds: String,
    val loanReceiptTokenAddress: String
)
