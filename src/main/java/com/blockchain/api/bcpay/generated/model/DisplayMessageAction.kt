/*
 * Models an action that shows a message, made of a fixed slug plus its metadata and serialized to
 * JSON by kotlinx.serialization.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DisplayMessageAction(
    @SerialName(value = "slug")
    val slug: Slug,
    @SerialName(value = "meta")
    val meta: DisplayMessageActionMeta
) {
    /**
     * With only one constant, decoding rejects any other slug text by default.
     */
    @Serializable
    enum class Slug(val value: String) {
        @SerialName(value = "DISPLAY_MESSAGE") `DISPLAY_MESSAGE`("DISPLAY_MESSAGE")
    }
}
