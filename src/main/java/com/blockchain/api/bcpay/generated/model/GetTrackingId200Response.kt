/*
 * Maps a JSON body holding one required trackingId string; decoding fails if the key is absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Serializable

@Serializable
data class GetTrackingId200Response(
    @kotlinx.serialization.SerialName(value = "trackingId")
    val trackingId: String,
)
