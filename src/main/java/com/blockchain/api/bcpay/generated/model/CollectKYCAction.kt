package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Action asking for KYC to be collected.
 */
@Serializable
data class CollectKYCAction(
    @SerialName(value = "slug")
    val slug: Slug
) {
    /**
     * Represents a slug value for the action to be performed.
     */
    @Serializable
    enum class Slug(val value: String) {
        /**
         * Only accepted wire value, so any other slug string makes decoding this class fail.
         */
        @SerialName(value = "COLLECT_KYC") COLLECT_KYC("COLLECT_KYC")
    }
}
