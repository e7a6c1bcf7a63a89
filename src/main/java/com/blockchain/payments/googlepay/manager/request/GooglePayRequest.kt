package com.blockchain.payments.googlepay.manager.request

import kotlinx.serialization.Serializable

/** The Google Pay payment data request, as the payment sheet reads it (its JSON keys). */
@Serializable
data class GooglePayRequest(
    val apiVersion: Int = 2,
    val apiVersionMinor: Int = 0,
    val allowedPaymentMethods: List<CardPaymentMethod>,
    val transactionInfo: TransactionInfo? = null,
) {
    @Serializable
    data class TransactionInfo(
        val totalPrice: String,
        val totalPriceStatus: String = "FINAL",
        val currencyCode: String,
        val countryCode: String,
    )
}

@Serializable
data class BillingAddressParameters(
    val format: String = "MIN",
    val phoneNumberRequired: Boolean = false,
)
