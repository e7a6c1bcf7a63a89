/*
 * Serializable buy preview pairing input and output amounts with a price; no field has a default.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowToBuyPreviewBuyDto(
    val input: LendingAmountDto,
    val output: LendingAmountDto,
    val price: BorrowToBuyPreviewPriceDto,
)
