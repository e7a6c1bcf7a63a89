/*
 * Serializable request pairing a required input lending amount with an output asset.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowToBuyBreakdownRequestDto(
    val outputAsset: String,
    val input: LendingAmountDto
)
