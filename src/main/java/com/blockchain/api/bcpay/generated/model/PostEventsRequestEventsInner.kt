/*
 * Serializable model of one event entry, mapped to the JSON keys name, originalTimestamp and
 * properties.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostEventsRequestEventsInner(
    @SerialName("name")
    val name: String,
    @SerialName("originalTimestamp")
    val originalTimestamp: String,
    @Contextual
    @SerialName("properties")
    val properties: Any
)
