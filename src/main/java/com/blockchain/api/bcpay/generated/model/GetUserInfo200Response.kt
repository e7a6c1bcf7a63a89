/*
 * Models the user-info response body for kotlinx.serialization, where email, address and kycState
 * have no defaults and so must be present when decoding, while firstName and lastName fall back to
 * null when absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetUserInfo200Response(
    @SerialName("email")
    val email: String,
    @SerialName("address")
    val address: FullAddress,
    @SerialName("kycState")
    val kycState: KycState,
    @SerialName("firstName")
    val firstName: String? = null,
    @SerialName("lastName")
    val lastName: String? = null,
) {
    /**
     * Decoding matches the JSON string to a constant's SerialName, so under default Json settings
     * a string not listed here fails decoding; value repeats that same string.
     */
    @Serializable
    enum class KycState(val value: String) {
        @SerialName("NONE") NONE("NONE"),
        @SerialName("PENDING") PENDING("PENDING"),
        @SerialName("UNDER_REVIEW") UNDER_REVIEW("UNDER_REVIEW"),
        @SerialName("REJECTED") REJECTED("REJECTED"),
        @SerialName("VERIFIED") VERIFIED("VERIFIED"),
        @SerialName("EXPIRED") EXPIRED("EXPIRED"),
    }
}
