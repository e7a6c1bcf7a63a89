/*
 * Models a subscription decoded from JSON: an id, an active or cancelled status, and consent and
 * cancellation times kept as raw strings.
 */
package com.blockchain.api.autoearn.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * cancelledAt defaults to null when absent; nothing here ties it to the CANCELLED status.
 */
@Serializable
data class FlexibleSavingAutoEarnSubscription (

    @SerialName(value = "id")
    val id: String,

    @SerialName(value = "status")
    val status: FlexibleSavingAutoEarnSubscription.Status,

    @SerialName(value = "consentedAt")
    val consentedAt: String,

    @SerialName(value = "cancelledAt")
    val cancelledAt: String? = null

) {

    /**
    * Values: ACTIVE,CANCELLED
    */

    @Serializable
    enum class Status(val value: kotlin.String) {
        @SerialName(value = "ACTIVE") ACTIVE("ACTIVE"),
        @SerialName(value = "CANCELLED") CANCELLED("CANCELLED");
    }

}
