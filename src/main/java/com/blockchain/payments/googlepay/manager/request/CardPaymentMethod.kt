/*
 * Serializable models of a card payment method: accepted auth methods, card networks, billing and
 * card-type flags, and optional gateway tokenization settings.
 */
package com.blockchain.payments.googlepay.manager.request

import kotlinx.serialization.Serializable

/**
 * Tokenization defaults to null, so a card method can be built without gateway settings.
 */
@Serializable
data class CardPaymentMethod(
    val type: String = "CARD",
    val parameters: CardPaymentParameters,
    val tokenizationSpecification: TokenizationSpecification? = null,
) {
    @Serializable
    data class CardPaymentParameters(
        val allowedAuthMethods: List<String>,
        val allowedCardNetworks: List<String>,
        val billingAddressRequired: Boolean = true,
        val billingAddressParameters: BillingAddressParameters,
        val allowPrepaidCards: Boolean,
        val allowCreditCards: Boolean,
    )

    /**
     * Parameters are free-form string pairs; no keys are checked here.
     */
    @Serializable
    data class TokenizationSpecification(
        val type: String = "PAYMENT_GATEWAY",
        val parameters: Map<String, String>,
    )
}
