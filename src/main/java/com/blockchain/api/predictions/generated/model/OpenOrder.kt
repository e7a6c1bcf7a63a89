/*
 * Holds one open prediction-market order as decoded by kotlinx.serialization, with each property
 * bound to the JSON key of the same name. Every property is nullable and defaults to null, so a
 * response that omits a key still decodes.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Price and both size fields arrive as strings, so callers must parse them before doing
 * arithmetic. The expiration field is the only number, and it is decoded as an Int.
 */
@Serializable
public data class OpenOrder(
    @SerialName("id")
    val id: String? = null,
    @SerialName("status")
    val status: String? = null,
    @SerialName("market")
    val market: String? = null,
    @SerialName("outcomeId")
    val outcomeId: String? = null,
    @SerialName("side")
    val side: String? = null,
    @SerialName("originalSize")
    val originalSize: String? = null,
    @SerialName("sizeMatched")
    val sizeMatched: String? = null,
    @SerialName("price")
    val price: String? = null,
    @SerialName("outcome")
    val outcome: String? = null,
    @SerialName("expiration")
    val expiration: Int? = null,
    @SerialName("orderType")
    val orderType: String? = null,
    @SerialName("createdAt")
    val createdAt: String? = null,
    @SerialName("icon")
    val icon: String? = null,
    @SerialName("marketTitle")
    val marketTitle: String? = null,
    @SerialName("eventTitle")
    val eventTitle: String? = null,
)
