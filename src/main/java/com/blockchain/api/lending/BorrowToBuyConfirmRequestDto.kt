/*
 * Holds three string ids as one value, encoded and decoded by kotlinx.serialization under these
 * property names.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowToBuyConfirmRequestDto(
    val requestId: String,
    val previewId: String,
    val quoteId: String,
)
