/*
 * Models a serializable action that pairs a fixed slug with its metadata; the metadata is looked
 * up as a contextual serializer at runtime.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class TaxbitTaxDocAction(
    @SerialName("slug")
    public val slug: Slug,
    @Contextual
    @SerialName("meta")
    public val meta: TaxbitTaxDocActionMeta,
) {
    /**
     * Only one constant exists, so any other "slug" text fails to decode.
     */
    @Serializable
    public enum class Slug(public val value: String) {
        @SerialName("TAXBIT_TAX_DOC")
        TAXBIT_TAX_DOC("TAXBIT_TAX_DOC"),
    }
}
