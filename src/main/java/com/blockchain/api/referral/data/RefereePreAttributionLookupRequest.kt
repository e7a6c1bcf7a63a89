/*
 * Serializable payload with a single email field, keyed "email" in JSON.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefereePreAttributionLookupRequest(
    @SerialName("email") val email: String
)
