/*
 * Serializable target price bounds for one expiry, with prices kept as strings rather than
 * numbers.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Step and default price are optional and become null when input omits them.
 */
@Serializable
public data class ExpiryRange(
    @SerialName(value = "expiry")
    public val expiry: Long,
    @SerialName(value = "minTargetPrice")
    public val minTargetPrice: String,
    @SerialName(value = "maxTargetPrice")
    public val maxTargetPrice: String,
    @SerialName(value = "targetPriceStep")
    public val targetPriceStep: String? = null,
    @SerialName(value = "defaultTargetPrice")
    public val defaultTargetPrice: String? = null,
)
