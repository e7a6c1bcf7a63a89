/*
 * Decodes the payment-methods reply; its card list, keyed CARD_CASSY, is null when absent.
 */
package com.blockchain.bcpay.data.paymentmethods

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BcPayPaymentMethodsResponse(
    @SerialName("CARD_CASSY") val cardCassy: List<BcPayLinkedCard>? = null,
)
