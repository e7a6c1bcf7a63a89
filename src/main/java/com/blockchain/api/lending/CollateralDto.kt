/*
 * Serializable collateral entry that pairs an id with a LendingAmountDto balance.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class CollateralDto(
    val id: String,
    val balance: LendingAmountDto
)
