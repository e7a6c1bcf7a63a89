package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What the Google Pay sheet needs for a payment; googlePayParameters is the tokenization
 * parameters as a JSON string.
 */
@Serializable
data class GetGooglePayInfo200Response(

    @SerialName(value = "beneficiaryID")
    val beneficiaryID: kotlin.String,

    @SerialName(value = "merchantBankCountryCode")
    val merchantBankCountryCode: kotlin.String,

    @SerialName(value = "googlePayParameters")
    val googlePayParameters: kotlin.String,

    @SerialName(value = "publishableApiKey")
    val publishableApiKey: kotlin.String? = null,

    @SerialName(value = "allowPrepaidCards")
    val allowPrepaidCards: kotlin.Boolean? = null,

    @SerialName(value = "allowCreditCards")
    val allowCreditCards: kotlin.Boolean? = null,

    @SerialName(value = "allowedCardNetworks")
    val allowedCardNetworks: kotlin.collections.List<AllowedCardNetworks> = emptyList(),

    @SerialName(value = "billingAddressRequired")
    val billingAddressRequired: kotlin.Boolean? = null,

    @SerialName(value = "billingAddressParameters")
    val billingAddressParameters: GetGooglePayInfo200ResponseBillingAddressParameters =
        GetGooglePayInfo200ResponseBillingAddressParameters(),

    @SerialName(value = "allowedAuthMethods")
    val allowedAuthMethods: kotlin.collections.List<AllowedAuthMethods> = emptyList()
) {

    @Serializable
    enum class AllowedCardNetworks(val value: kotlin.String) {
        @SerialName(value = "AMEX") AMEX("AMEX"),
        @SerialName(value = "DISCOVER") DISCOVER("DISCOVER"),
        @SerialName(value = "JCB") JCB("JCB"),
        @SerialName(value = "MASTERCARD") MASTERCARD("MASTERCARD"),
        @SerialName(value = "VISA") VISA("VISA");
    }

    @Serializable
    enum class AllowedAuthMethods(val value: kotlin.String) {
        @SerialName(value = "PAN_ONLY") PAN_ONLY("PAN_ONLY"),
        @SerialName(value = "CRYPTOGRAM_3DS") CRYPTOGRAM_3DS("CRYPTOGRAM_3DS");
    }
}
