/*
 * Holds a paging cursor and page size, both null when missing from decoded JSON.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Pagination(
    @SerialName("cursor")
    val cursor: String? = null,
    @SerialName("limit")
    val limit: Int? = null
)
