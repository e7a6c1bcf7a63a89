/*
 * Models an eligibility result for kotlinx.serialization; both fields default to null, so missing
 * JSON keys still decode.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserEligibility(
    @SerialName("isEligible")
    val isEligible: Boolean? = null,
    @SerialName("message")
    val message: String? = null,
)
