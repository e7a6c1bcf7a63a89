/*
 * Decodes a JSON payload into typed fields: beneficiary and merchant identifiers, a publishable
 * key, the card acquirer, allowed card kinds, required billing contact fields, and supported
 * countries and networks. Each property is bound to its JSON key by @SerialName, and two nested
 * enums limit the acquirer and billing-field values to fixed strings.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property is nullable or has a default, so decoding fails if any key is absent or null.
 */
@Serializable
data class GetApplePayInfo200Response (

    @SerialName(value = "beneficiaryID")
    val beneficiaryID: kotlin.String,

    @SerialName(value = "merchantBankCountryCode")
    val merchantBankCountryCode: kotlin.String,

    @SerialName(value = "cardAcquirerName")
    val cardAcquirerName: CardAcquirerName,

    @SerialName(value = "publishableApiKey")
    val publishableApiKey: kotlin.String,

    @SerialName(value = "applePayMerchantID")
    val applePayMerchantID: kotlin.String,

    @SerialName(value = "allowPrepaidCards")
    val allowPrepaidCards: kotlin.Boolean,

    @SerialName(value = "allowCreditCards")
    val allowCreditCards: kotlin.Boolean,

    @SerialName(value = "requiredBillingContactFields")
    val requiredBillingContactFields: kotlin.collections.List<RequiredBillingContactFields>,

    @SerialName(value = "supportedCountries")
    val supportedCountries: kotlin.collections.List<kotlin.String>,

    @SerialName(value = "supportedNetworks")
    val supportedNetworks: kotlin.collections.List<kotlin.String>

) {

    /**
    * 
    * Values: CHECKOUTDOTCOM,STRIPE
    */
    @Serializable
    enum class CardAcquirerName(val value: kotlin.String) {
        @SerialName(value = "CHECKOUTDOTCOM") CHECKOUTDOTCOM("CHECKOUTDOTCOM"),
        @SerialName(value = "STRIPE") STRIPE("STRIPE");
    }

    /**
    * 
    * Values: POSTAL_ADDRESS
    */
    @Serializable
    enum class RequiredBillingContactFields(val value: kotlin.String) {
        /**
         * The JSON form is camel case "postalAddress", not the constant's name, and value repeats
         * that string.
         */
        @SerialName(value = "postalAddress") POSTAL_ADDRESS("postalAddress");
    }

}
