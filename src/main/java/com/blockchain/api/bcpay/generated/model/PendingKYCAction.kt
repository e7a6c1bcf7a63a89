/*
 * Serializable action whose slug can hold only the single enum value PENDING_KYC.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * User must perform KYC
 * */
@Serializable

public data class PendingKYCAction (

    @SerialName(value = "slug")
    public val slug: Slug

) {

    /**
    * Values: PENDING_KYC
    */
    @Serializable
    public enum class Slug(public val value: kotlin.String) {
        /**
         * SerialName sets the JSON string; value repeats it for use in code.
         */
        @SerialName(value = "PENDING_KYC")
        PENDING_KYC("PENDING_KYC")
    }
}
