package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Action asking for additional KYC questions to be collected.
 */
@Serializable
data class CollectKYCQuestionsAction(
    @SerialName(value = "slug")
    val slug: Slug,
    @SerialName(value = "meta")
    val meta: CollectKYCQuestionsActionMeta? = null
) {
    /**
     * Represents a slug value for the action to be performed.
     */
    @Serializable
    enum class Slug(val value: String) {
        /**
         * Only accepted wire value, so any other slug fails decoding; value repeats the SerialName
         * string for use outside serialization.
         */
        @SerialName(value = "COLLECT_KYC_QUESTIONS") COLLECT_KYC_QUESTIONS("COLLECT_KYC_QUESTIONS")
    }
}
