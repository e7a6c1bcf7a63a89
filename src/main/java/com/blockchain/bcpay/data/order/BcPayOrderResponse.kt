/*
 * Carries one order's fields for kotlinx serialization, with amounts, price and fees as strings
 * and state as the generated Order.State.
 */
package com.blockchain.bcpay.data.order

import com.blockchain.api.bcpay.generated.model.Order
import kotlinx.serialization.Serializable

/**
 * Because payment defaults to null, decoding succeeds when that field is missing.
 */
@Serializable
data class BcPayOrderResponse(
    val id: String,
    val currencyPair: String,
    val amount: String,
    val resultAmount: String,
    val state: Order.State,
    val createdAt: String,
    val price: String,
    val processingFee: String,
    val networkFee: String,
    val payment: BcPayOrderPayment? = null
)
