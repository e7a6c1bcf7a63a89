/*
 * Carries, for one symbol, its list of insight sections, decoded through kotlinx serialization.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class PerpsInsightsResponse(
    val symbol: String,
    val insightSections: List<InsightSectionDto>,
)
