/*
 * Serializable model whose only field is a slug, read from and written to the JSON key "slug".
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CollectUserDataFullAction(
    @SerialName("slug")
    val slug: Slug,
) {
    @Serializable
    enum class Slug(val value: String) {
        /**
         * The only constant, so any other slug string fails to decode.
         */
        @SerialName("COLLECT_USERDATA_FULL")
        COLLECT_USERDATA_FULL("COLLECT_USERDATA_FULL"),
    }
}
