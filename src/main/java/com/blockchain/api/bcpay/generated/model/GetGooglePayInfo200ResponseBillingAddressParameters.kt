/*
 * Holds the billing-address options of a Google Pay info response as a kotlinx-serialization
 * model, where a missing JSON key leaves its field null.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetGooglePayInfo200ResponseBillingAddressParameters(

    @SerialName(value = "format")
    val format: Format? = null,

    @SerialName(value = "phoneNumberRequired")
    val phoneNumberRequired: Boolean? = null
) {

    @Suppress("unused")
    @Serializable
    enum class Format(val value: String) {
        /**
         * The SerialName, not the value property, sets the JSON text for each constant.
         */
        @SerialName(value = "MIN") MIN("MIN"),
        @SerialName(value = "FULL") FULL("FULL");
    }
}
