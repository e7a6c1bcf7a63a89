/*
 * Describes one trading-options provider for kotlinx.serialization, binding each JSON key named in
 * SerialName to the Kotlin property of the same name.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if id, displayName, enabled or intervals is missing, while every other key may be
 * absent and then stays null. Order limits arrive as strings rather than numbers, and the Bps fee
 * and buffer fields arrive as nullable integers.
 */
@Suppress("Unused")
@Serializable
data class ProviderResponse(
    @SerialName("id")
    val id: String,
    @SerialName("displayName")
    val displayName: String,
    @SerialName("enabled")
    val enabled: Boolean,
    @SerialName("intervals")
    val intervals: List<String>,
    @SerialName("minOrderAmount")
    val minOrderAmount: String? = null,
    @SerialName("maxOrderAmount")
    val maxOrderAmount: String? = null,
    @SerialName("minOrderQuantity")
    val minOrderQuantity: String? = null,
    @SerialName("maxOrderQuantity")
    val maxOrderQuantity: String? = null,
    @SerialName("premiumFeeBps")
    val premiumFeeBps: Int? = null,
    @SerialName("payoutFeeBps")
    val payoutFeeBps: Int? = null,
    @SerialName("feeDiscountBps")
    val feeDiscountBps: Int? = null,
    @SerialName("settlementCurrencies")
    val settlementCurrencies: List<String>? = null,
    @SerialName("targetPriceBufferBps")
    val targetPriceBufferBps: Int? = null,
)
