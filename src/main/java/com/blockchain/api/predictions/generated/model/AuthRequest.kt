/*
 * Pairs a guid with a sharedKeyHash as one serializable object.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either may be absent when decoding.
 */
@Serializable
public data class AuthRequest(
    @SerialName("guid")
    public val guid: String? = null,
    @SerialName("sharedKeyHash")
    public val sharedKeyHash: String? = null,
)
