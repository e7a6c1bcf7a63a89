package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *
 * @param device Sending device type
 * @param platform The platform for the request
 * @param version App Version
 */
@Serializable
data class PostEventsRequest(

        @SerialName(value = "events")
        val events: kotlin.collections.List<PostEventsRequestEventsInner>,
        /* Sending device type */
        @SerialName(value = "device")
        val device: kotlin.String,
        /* The platform for the request */
        @SerialName(value = "platform")
        val platform: kotlin.String,
        /* App Version */
        @SerialName(value = "version")
        val version: kotlin.String,
        @SerialName(value = "trackingId")
        val trackingId: kotlin.String? = null

)
