/*
 * Maps a JSON health-check object with the keys system, status and at.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any of these keys may be missing from the JSON.
 */
@Serializable
data class HealthCheck(

    @SerialName(value = "system")
    val system: kotlin.String? = null,

    @SerialName(value = "status")
    val status: HealthCheckStatus? = null,

    @SerialName(value = "at")
    val at: HealthCheckAt? = null

)
