/*
 * Serializable price entry: a currency pair and its value, both strings.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowToBuyPreviewPriceDto(
    val currencyPair: String,
    val value: String
)
