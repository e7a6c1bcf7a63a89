/*
 * Holds an options-trading quote decoded from JSON by kotlinx.serialization, with monetary amounts
 * kept as strings.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "size" fills propertySize. Only estimatedProfit and preDiscountFee may be missing,
 * and they then become null; any other absent field makes decoding fail.
 */
@Serializable
data class QuoteResponse(
    val quoteId: String,
    val instrumentName: String,
    val premiumPerUnit: String,
    val breakeven: String,
    val targetPrice: String,
    val estimatedReturn: String,
    val quantity: String,
    @SerialName("size") val propertySize: String,
    val sizeValue: String,
    val premium: String,
    val fee: String,
    val currency: String,
    val quotedAt: Long,
    val expiresAt: Long,
    val estimatedProfit: String? = null,
    val preDiscountFee: String? = null,
)
