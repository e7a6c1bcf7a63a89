/*
 * Serializable action holding only a slug, which the one-constant enum restricts to
 * PROVE_PREFILL_DATA when decoding.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ProvePrefillDataAction(
    @SerialName("slug") public val slug: Slug,
) {

    /**
     * Values: PROVE_PREFILL_DATA
     */
    @Serializable
    public enum class Slug(public val value: kotlin.String) {
        /**
         * The serial name and the value property match, so encoded text equals value.
         */
        @SerialName(value = "PROVE_PREFILL_DATA") PROVE_PREFILL_DATA("PROVE_PREFILL_DATA"),
    }
}
