/*
 * Holds one tag entry from a search page, where label and slug each default to null when absent.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class MarketSearchPageResponseTagsInner(
    @SerialName("label")
    val label: String? = null,
    @SerialName("slug")
    val slug: String? = null,
)
