/*
 * Serializable action that pairs a required slug with optional meta, which stays null when the
 * meta key is absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FinPromsCollectQuestionsAction (
    @SerialName(value = "slug")
    val slug: Slug,
    @SerialName(value = "meta")
    val meta: FinPromsCollectQuestionsActionMeta? = null
) {
    /**
     * Values: FINPROMS_COLLECT_QUESTIONS
     */
    @Serializable
    enum class Slug(val value: kotlin.String) {
        /**
         * This is the only allowed slug, and its value repeats its serial name.
         */
        @SerialName(value = "FINPROMS_COLLECT_QUESTIONS") FINPROMS_COLLECT_QUESTIONS("FINPROMS_COLLECT_QUESTIONS");
    }
}
