package com.blockchain.payments.googlepay.manager.request

val defaultAllowedAuthMethods: List<String> = listOf("PAN_ONLY", "CRYPTOGRAM_3DS")

val defaultAllowedCardNetworks: List<String> = listOf("AMEX", "DISCOVER", "JCB", "MASTERCARD", "VISA")

object GooglePayRequestBuilder {
    /** Asks whether the device can pay by card with the default methods and networks. */
    fun buildForPaymentStatus(): GooglePayRequest = GooglePayRequest(
        allowedPaymentMethods = listOf(
            CardPaymentMethod(
                parameters = CardPaymentMethod.CardPaymentParameters(
                    allowedAuthMethods = defaultAllowedAuthMethods,
                    allowedCardNetworks = defaultAllowedCardNetworks,
                    billingAddressRequired = false,
                    billingAddressParameters = BillingAddressParameters(),
                    allowPrepaidCards = true,
                    allowCreditCards = true,
                ),
            )
        ),
    )

    /** A card payment of [amount] in [merchantCurrency], tokenized with the gateway's [tokenizationData]. */
    fun buildForPaymentRequest(
        allowedAuthMethods: List<String>,
        allowedCardNetworks: List<String>,
        tokenizationData: Map<String, String>,
        amount: String,
        merchantBankCountryCode: String,
        merchantCurrency: String,
        allowPrepaidCards: Boolean,
        allowCreditCards: Boolean,
        billingAddressRequired: Boolean,
        billingAddressParameters: BillingAddressParameters,
    ): GooglePayRequest = GooglePayRequest(
        allowedPaymentMethods = listOf(
            CardPaymentMethod(
                parameters = CardPaymentMethod.CardPaymentParameters(
                    allowedAuthMethods = allowedAuthMethods,
                    allowedCardNetworks = allowedCardNetworks,
                    billingAddressRequired = billingAddressRequired,
                    billingAddressParameters = billingAddressParameters,
                    allowPrepaidCards = allowPrepaidCards,
                    allowCreditCards = allowCreditCards,
                ),
                tokenizationSpecification = CardPaymentMethod.TokenizationSpecification(parameters = tokenizationData),
            )
        ),
        transactionInfo = GooglePayRequest.TransactionInfo(
            totalPrice = amount,
            currencyCode = merchantCurrency,
            countryCode = merchantBankCountryCode,
        ),
    )
}
