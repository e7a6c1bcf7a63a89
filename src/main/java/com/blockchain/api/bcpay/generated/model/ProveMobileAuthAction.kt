/*
 * Serializable action whose one field is a slug limited to a single enum constant, so decoding
 * takes only that slug.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ProveMobileAuthAction(
    @SerialName("slug") public val slug: Slug,
) {

    /**
     * Values: PROVE_MOBILE_AUTH
     */
    @Serializable
    public enum class Slug(public val value: kotlin.String) {
        /**
         * The serial name and value carry the same text, so JSON and value match.
         */
        @SerialName(value = "PROVE_MOBILE_AUTH") PROVE_MOBILE_AUTH("PROVE_MOBILE_AUTH"),
    }
}
