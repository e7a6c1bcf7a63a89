package com.blockchain.bcpay.data.order

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a response with any subset of these keys still decodes.
 */
@Serializable
data class BcPayOrderPaymentNextAction(
    val type: String? = null,
    val cardAcquirerName: String? = null,
    val cardAcquirerAccountCode: String? = null,
    val paymentLink: String? = null,
    val publishableApiKey: String? = null,
    val clientSecret: String? = null
)
