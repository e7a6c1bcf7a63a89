package com.blockchain.api.paymentmethods.models

import kotlinx.serialization.Serializable

/**
 * What a trade's confirmation tells the card's issuer: where to come back after a 3DS step, the
 * Google Pay token of a Google Pay payment.
 */
@Serializable
data class SimpleBuyConfirmationAttributes(
    val redirectURL: String? = null,
    val googlePayPayload: String? = null,
    val googlePayBeneficiaryId: String? = null,
)
