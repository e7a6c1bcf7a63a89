/*
 * Describes an order's output currency and custody type; amount defaults to null.
 */
package com.blockchain.api.centralizedtrading

import kotlinx.serialization.Serializable

@Serializable
data class CentralizedTradingOrderOutput(
    val currency: String,
    val custodyType: String,
    val amount: String? = null
)
