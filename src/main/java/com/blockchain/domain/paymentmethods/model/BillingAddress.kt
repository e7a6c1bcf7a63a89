package com.blockchain.domain.paymentmethods.model

/** The address a card is billed to. */
data class BillingAddress(
    val countryCode: String,
    val fullName: String,
    val addressLine1: String,
    val addressLine2: String,
    val city: String,
    val postCode: String,
    val state: String?
)
