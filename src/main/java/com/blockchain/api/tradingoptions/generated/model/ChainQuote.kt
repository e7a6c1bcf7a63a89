/*
 * Holds one quote decoded from JSON by kotlinx.serialization; every price, volatility and volume
 * figure stays a string, and only the timestamp is numeric.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding throws if markPrice or timeStamp is absent, while any other missing key reads as null
 * through its default.
 */
@Serializable
data class ChainQuote(
    @SerialName("markPrice")
    public val markPrice: String,
    @SerialName("timeStamp")
    public val timeStamp: Long,
    @SerialName("markIv")
    public val markIv: String? = null,
    @SerialName("bestBid")
    public val bestBid: String? = null,
    @SerialName("bestAsk")
    public val bestAsk: String? = null,
    @SerialName("underlyingPrice")
    public val underlyingPrice: String? = null,
    @SerialName("askIv")
    public val askIv: String? = null,
    @SerialName("volumeUsd")
    public val volumeUsd: String? = null,
    @SerialName("openInterest")
    public val openInterest: String? = null,
)
