/*
 * Models a JSON request body that pairs a prefill action with the updated prefill data, using
 * kotlinx.serialization.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostPrefillActionRequest(
    @SerialName("action")
    val action: Action,
    @SerialName("prefillDataUpdated")
    val prefillDataUpdated: PostPrefillActionRequestPrefillDataUpdated
) {
    @Serializable
    enum class Action(val value: String) {
        /**
         * CONFIRM is the only action, so it always encodes as "CONFIRM".
         */
        @SerialName("CONFIRM")
        CONFIRM("CONFIRM")
    }
}
