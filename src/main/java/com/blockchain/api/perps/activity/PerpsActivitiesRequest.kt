/*
 * Request body for a user's perps activity, keyed by provider and address.
 */
package com.blockchain.api.perps.activity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Pagination is an optional var, so it can be reassigned after construction.
 */
@Serializable
data class PerpsActivitiesRequest(
    @SerialName("provider")
    val provider: String,
    @SerialName("userAddress")
    val userAddress: String,
    @SerialName("pagination")
    var pagination: PerpsActivitiesPaginationRequest? = null,
)
