/*
 * Maps each string key to its list of price-history entries, or is null when absent.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PriceHistoryResponse(
    @SerialName("history")
    val history: Map<String, List<PriceHistoryResponseHistoryValueInner>>? = null
)
