/*
 * Serializable record pairing a string id with its maxWithdrawal LendingAmountDto.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class CollateralCapacityDto(
    val id: String,
    val maxWithdrawal: LendingAmountDto
)
