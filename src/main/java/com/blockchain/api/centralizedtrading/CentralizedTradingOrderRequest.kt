/*
 * Request body for placing a centralized trading order against an existing quote.
 */
package com.blockchain.api.centralizedtrading

import kotlinx.serialization.Serializable

/**
 * The payment method ID and recurring buy may be null but have no defaults, so every caller must
 * pass them explicitly.
 */
@Serializable
data class CentralizedTradingOrderRequest(
    val quoteId: String,
    val input: CentralizedTradingOrderInput,
    val output: CentralizedTradingOrderOutput,
    val paymentType: String,
    val paymentMethodId: String?,
    val recurringBuy: RecurringBuy?
)
