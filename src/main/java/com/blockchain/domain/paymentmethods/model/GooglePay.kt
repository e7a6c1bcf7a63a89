package com.blockchain.domain.paymentmethods.model

import kotlinx.serialization.Serializable

/**
 * What the payment sheet needs to take a Google Pay payment for a beneficiary. Options left null
 * fall back to the request builder's defaults.
 */
data class GooglePayInfo(
    val beneficiaryId: String,
    val merchantBankCountryCode: String,
    val tokenizationData: Map<String, String>,
    val allowPrepaidCards: Boolean?,
    val allowCreditCards: Boolean?,
    val allowedAuthMethods: List<String>?,
    val allowedCardNetworks: List<String>?,
    val billingAddressRequired: Boolean?,
    val billingAddressParameters: BillingAddressParameters,
) {
    data class BillingAddressParameters(
        val format: String?,
        val phoneNumberRequired: Boolean?,
    )
}

/**
 * The payer's contact taken from the Google Pay sheet.
 */
@Serializable
data class GooglePayAddress(
    val name: String?,
    val address1: String?,
    val address2: String?,
    val address3: String?,
    val locality: String?,
    val administrativeArea: String?,
    val countryCode: String?,
    val postalCode: String?,
    val sortingCode: String?,
) : java.io.Serializable
