/*
 * Carries a decoded quote response, keeping prices, amounts, fees and timestamps as unparsed
 * strings.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is absent.
 */
@Serializable
public data class CreateQuote200Response(
    val id: String,
    val createdAt: String,
    val expiresAt: String,
    val currencyPair: String,
    val price: String,
    val amount: String,
    val resultAmount: String,
    val processingFee: String,
    val networkFee: String,
)
