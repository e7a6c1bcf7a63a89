/*
 * Decodes the at field of a health check from the JSON keys epochSeconds, nanosecondsOfSecond and
 * value.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field is null when its key is missing, and epochSeconds must fit a 32-bit Int.
 */
@Serializable
data class HealthCheckAt(

    @SerialName(value = "epochSeconds")
    val epochSeconds: kotlin.Int? = null,

    @SerialName(value = "nanosecondsOfSecond")
    val nanosecondsOfSecond: kotlin.Int? = null,

    @SerialName(value = "value")
    val value: HealthCheckAtValue? = null

)
