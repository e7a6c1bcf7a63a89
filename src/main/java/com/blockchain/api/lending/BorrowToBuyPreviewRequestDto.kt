/*
 * Serializable preview request in which all three fields are nullable and default to null, so a
 * caller may leave any of them out.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowToBuyPreviewRequestDto(
    val outputAsset: String? = null,
    val input: LendingAmountDto? = null,
    val previewId: String? = null
)
