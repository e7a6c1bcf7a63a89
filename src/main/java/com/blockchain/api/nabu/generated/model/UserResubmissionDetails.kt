/*
 * Holds an optional numeric reason and detail text, read from and written to JSON by
 * kotlinx.serialization.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either key may be missing from the JSON.
 */
@Serializable
public data class UserResubmissionDetails(
    @SerialName(value = "reason")
    public val reason: Int? = null,
    @SerialName(value = "details")
    public val details: String? = null
)
