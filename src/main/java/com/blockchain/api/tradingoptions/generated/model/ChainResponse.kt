/*
 * Groups ChainRow entries under one underlying string.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The rows key is required but may hold an empty list, and an absent ranges key decodes to null.
 */
@Serializable
data class ChainResponse(
    @SerialName("underlying")
    public val underlying: String,
    @SerialName("rows")
    public val rows: List<ChainRow>,
    @SerialName("ranges")
    public val ranges: List<ExpiryRange>? = null,
)
