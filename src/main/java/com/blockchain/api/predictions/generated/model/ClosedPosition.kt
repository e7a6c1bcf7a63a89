/*
 * Holds one closed position record that kotlinx.serialization reads and writes, with every field
 * kept as an optional string.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null through the defaults, and the JSON key size fills propertySize.
 */
@Serializable
public data class ClosedPosition(
    public val conditionId: String? = null,
    public val outcomeName: String? = null,
    @SerialName(value = "size")
    public val propertySize: String? = null,
    public val avgPrice: String? = null,
    public val curPrice: String? = null,
    public val value: String? = null,
    public val realizedPnl: String? = null,
    public val percentPnl: String? = null,
    public val title: String? = null,
    public val icon: String? = null,
)
