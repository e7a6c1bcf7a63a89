/*
 * Wraps an optional status message; a missing message field decodes as null.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HealthCheckStatus (

    @SerialName("message")
    val message: String? = null

)
