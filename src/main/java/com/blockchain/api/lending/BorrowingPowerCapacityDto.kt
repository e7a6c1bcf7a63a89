/*
 * Serializable holder of remaining and max amounts, both as LendingAmountDto.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowingPowerCapacityDto(
    val remaining: LendingAmountDto,
    val max: LendingAmountDto
)
