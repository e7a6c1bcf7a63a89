/*
 * Carries a Long cursor and a page size for paging; the limit defaults to 10.
 */
package com.blockchain.api.perps.activity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PerpsActivitiesPaginationRequest(
    @SerialName("cursor")
    val cursor: Long,
    @SerialName("limit")
    val limit: Int = 10
)
