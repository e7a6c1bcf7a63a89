/*
 * A serializable pair of a currency and an amount held as text, where networkTicker is written
 * under the JSON key currency.
 */
package com.blockchain.api.trading

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdvTradingOrderValue(
    @SerialName("currency")
    val networkTicker: String,
    val value: String
)
