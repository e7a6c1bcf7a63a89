/*
 * Decodes one page of perps activity items, plus a nullable cursor for the next page.
 */
package com.blockchain.api.perps.activity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PerpsActivitiesItems(
    @SerialName("items")
    val items: List<PerpsActivitiesItem>,
    @SerialName("nextCursor")
    val nextCursor: Long?
)
