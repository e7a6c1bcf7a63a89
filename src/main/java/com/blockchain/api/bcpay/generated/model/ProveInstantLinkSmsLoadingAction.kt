/*
 * Models an action decoded by kotlinx.serialization, whose slug names the SMS loading step and
 * whose meta holds its details.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProveInstantLinkSmsLoadingAction(
    @SerialName("slug")
    val slug: Slug,
    @SerialName("meta")
    val meta: ProveInstantLinkSmsLoadingActionMeta,
) {

    /**
     * With only one constant, any other slug string fails to decode into this class.
     */
    @Serializable
    enum class Slug(val value: String) {
        @SerialName("PROVE_INSTANT_LINK_SMS_LOADING") PROVE_INSTANT_LINK_SMS_LOADING("PROVE_INSTANT_LINK_SMS_LOADING"),
    }
}
