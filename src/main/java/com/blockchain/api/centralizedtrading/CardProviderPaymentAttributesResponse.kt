/*
 * Card acquirer payment attributes, read through kotlinx.serialization.
 */
package com.blockchain.api.centralizedtrading

import kotlinx.serialization.Serializable

/**
 * With default Json settings, paymentLink must appear (possibly null), while the defaulted fields
 * may be omitted.
 */
@Serializable
data class CardProviderPaymentAttributesResponse(
    val cardAcquirerName: String,
    val cardAcquirerAccountCode: String,
    val paymentLink: String?,
    val paymentState: PaymentStateResponse? = null,
    val clientSecret: String? = null,
    val publishableApiKey: String? = null
)
