/*
 * Holds a preview response as a serializable record that groups an id with quote, buy, funding and
 * loan objects.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

/**
 * The other five fields have no defaults, so they must be present in the payload, but
 * bannerVariant may be missing and then becomes null.
 */
@Serializable
data class BorrowToBuyPreviewResponseDto(
    val previewId: String,
    val quote: BorrowToBuyPreviewQuoteDto,
    val buy: BorrowToBuyPreviewBuyDto,
    val funding: BorrowToBuyPreviewFundingDto,
    val loan: BorrowToBuyPreviewLoanDto,
    val bannerVariant: String? = null,
)
