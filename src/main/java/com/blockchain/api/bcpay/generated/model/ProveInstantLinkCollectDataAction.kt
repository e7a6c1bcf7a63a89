/*
 * Models a kotlinx.serialization action that pairs a fixed slug with its collect-data metadata;
 * neither has a default, so both keys are required in JSON.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProveInstantLinkCollectDataAction(
    @SerialName("slug")
    val slug: Slug,
    @SerialName("meta")
    val meta: ProveInstantLinkCollectDataActionMeta,
) {
    /**
     * With a single constant, the slug field can hold only this one string.
     */
    @Serializable
    enum class Slug(val value: String) {
        @SerialName("PROVE_INSTANT_LINK_COLLECT_DATA")
        PROVE_INSTANT_LINK_COLLECT_DATA("PROVE_INSTANT_LINK_COLLECT_DATA"),
    }
}
