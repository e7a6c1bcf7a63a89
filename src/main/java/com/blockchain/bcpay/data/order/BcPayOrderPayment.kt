/*
 * Serializable payment result: an id plus an optional next step.
 */
package com.blockchain.bcpay.data.order

import kotlinx.serialization.Serializable

@Serializable
data class BcPayOrderPayment(
    val paymentId: String,
    val nextAction: BcPayOrderPaymentNextAction? = null
)
