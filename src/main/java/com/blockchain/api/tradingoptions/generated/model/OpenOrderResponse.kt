/*
 * Response to opening an order: the resulting position, with premium per unit and fee kept as
 * strings.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is required, so each key must be present for decoding to succeed.
 */
@Serializable
data class OpenOrderResponse(
    @SerialName("position")
    val position: ApiOptionPosition,
    @SerialName("premiumPerUnit")
    val premiumPerUnit: String,
    @SerialName("fee")
    val fee: String,
)
