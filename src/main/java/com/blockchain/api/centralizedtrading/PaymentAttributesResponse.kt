package com.blockchain.api.centralizedtrading

import kotlinx.serialization.Serializable

/** The payment of a trade paid by card: the card issuer's step, if it asks for one. */
@Serializable
data class PaymentAttributesResponse(
    val paymentId: String? = null,
    val cardProvider: CardProviderPaymentAttributesResponse? = null,
    val needCvv: Boolean? = null,
)
