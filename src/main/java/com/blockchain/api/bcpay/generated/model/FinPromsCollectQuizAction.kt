/*
 * Models a quiz-collection action as a required slug plus optional metadata, decoded and encoded
 * with kotlinx.serialization.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FinPromsCollectQuizAction(
    @SerialName(value = "slug") val slug: Slug,
    @SerialName(value = "meta") val meta: FinPromsCollectQuizActionMeta? = null
) {
    /**
     *
     *
     * Values: FINPROMS_COLLECT_QUIZ
     */
    @Serializable
    enum class Slug(val value: String) {
        /**
         * Only one slug is declared, and it is written to JSON as this exact string.
         */
        @SerialName(value = "FINPROMS_COLLECT_QUIZ") FINPROMS_COLLECT_QUIZ("FINPROMS_COLLECT_QUIZ")
    }
}
