/*
 * Serializable currency and custody pair, with an optional amount held as a string.
 */
package com.blockchain.api.centralizedtrading

import kotlinx.serialization.Serializable

@Serializable
data class CentralizedTradingOrderInput(
    val currency: String,
    val custodyType: String,
    val amount: String? = null
)
