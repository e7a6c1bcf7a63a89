/*
 * Serializable request that subscribes to or unsubscribes from one symbol on a fixed ticker
 * channel.
 */
package com.blockchain.api.advancedtrading.price

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdvTradingPriceRequest(
    @SerialName("symbol")
    val symbol: String,
    @SerialName("action")
    val subscription: AdvTradingPriceRequestSubscription
) {
    /**
     * Set in the body, so no caller can change it.
     */
    @SerialName("channel")
    val channel: String = "ticker-ext"
}
