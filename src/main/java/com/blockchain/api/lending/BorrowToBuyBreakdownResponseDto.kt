/*
 * Serializable reply with available and borrow amounts; both are required, with no defaults.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowToBuyBreakdownResponseDto(
    val availableAmount: LendingAmountDto,
    val borrowAmount: LendingAmountDto
)
