/*
 * Pairs a request id with a free-form state string, both mapped by kotlinx.serialization under
 * these property names.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowToBuyConfirmResponseDto(
    val requestId: String,
    val state: String,
)
