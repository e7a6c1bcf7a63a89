/*
 * Serializable quote record holding an id, creation and expiry time strings, and the milliseconds
 * until expiry.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowToBuyPreviewQuoteDto(
    val quoteId: String,
    val quoteCreatedAt: String,
    val quoteExpiresAt: String,
    val quoteExpiresInMs: Long
)
