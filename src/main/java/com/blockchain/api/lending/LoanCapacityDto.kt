/*
 * Serializable record of the maximum amount available for borrowing.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LoanCapacityDto(
    val maxBorrowing: LendingAmountDto,
) {
}
