package com.blockchain.bcpay.domain.googlepay

/** What the Google Pay sheet needs to take a payment for the beneficiary. */
data class BcPayGooglePayInfo(
    val beneficiaryId: String,
    val merchantBankCountryCode: String,
    val googlePayParameters: Map<String, String>,
    val publishableApiKey: String?,
    val allowPrepaidCards: Boolean?,
    val allowCreditCards: Boolean?,
    val allowedCardNetworks: List<String>,
    val billingAddressRequired: Boolean?,
    val billingAddressParameters: BcPayGooglePayBillingAddressParameters,
    val allowedAuthMethods: List<String>,
)

data class BcPayGooglePayBillingAddressParameters(
    val format: String?,
    val phoneNumberRequired: Boolean?,
)
