/*
 * Describes one prediction event and its list of markets as a kotlinx serialization record.
 */
package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable

/**
 * Only live has a default value (false). Every other field needs a value; the nullable ones may be
 * null.
 */
@Serializable
data class PredictionsEventDto(
    val id: String,
    val title: String,
    val image: String?,
    val startDate: Long?,
    val endDate: Long?,
    val volume24hr: String,
    val context: String?,
    val description: String?,
    val markets: List<PredictionsMarketDto>,
    val variant: String,
    val live: Boolean = false
)
