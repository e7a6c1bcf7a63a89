/*
 * Serializable action that pairs a slug with its metadata; both have no default, so the JSON must
 * contain both to decode.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProveChallengeAction(
    @SerialName(value = "slug")
    val slug: ProveChallengeAction.Slug,
    @SerialName(value = "meta")
    val meta: ProveChallengeActionMeta,
) {
    /**
     *
     * Values: PROVE_CHALLENGE
     */
    @Serializable
    enum class Slug(val value: kotlin.String) {
        /**
         * This is the only accepted slug; SerialName sets its JSON text, and value repeats that
         * same text.
         */
        @SerialName(value = "PROVE_CHALLENGE") PROVE_CHALLENGE("PROVE_CHALLENGE"),
    }
}
