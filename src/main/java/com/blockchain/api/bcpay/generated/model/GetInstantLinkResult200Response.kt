/*
 * Models the verification state of an instant link result as a kotlinx-serialization type, and a
 * missing state key decodes to null.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetInstantLinkResult200Response(

    @SerialName(value = "state")
    val state: State? = null
) {

    @Suppress("unused")
    @Serializable
    enum class State(@Suppress("unused") val value: String) {
        /**
         * Each constant's SerialName gives its JSON string, and the value property holds the same
         * text but plays no part in serialization.
         */
        @SerialName(value = "PENDING") PENDING("PENDING"),
        @SerialName(value = "VERIFIED") VERIFIED("VERIFIED"),
        @SerialName(value = "REJECTED") REJECTED("REJECTED"),
        @SerialName(value = "RESUBMISSION_REQUIRED") RESUBMISSION_REQUIRED("RESUBMISSION_REQUIRED"),
    }
}
