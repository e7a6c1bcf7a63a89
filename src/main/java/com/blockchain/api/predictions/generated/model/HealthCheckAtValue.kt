/*
 * Holds a time split into seconds and nanos; a missing field leaves that value null.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HealthCheckAtValue (

    @SerialName("seconds")
    val seconds: Int? = null,

    @SerialName("nanos")
    val nanos: Int? = null

)
