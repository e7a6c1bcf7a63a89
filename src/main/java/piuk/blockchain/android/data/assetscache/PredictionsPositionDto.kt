/*
 * Holds one predictions position for kotlinx serialization, with numbers and text kept as strings
 * and only conditionId non-null.
 */
package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable

/**
 * Only the two color fields have defaults, so only they can be omitted when constructing it.
 */
@Serializable
data class PredictionsPositionDto(
    val conditionId: String,
    val outcomeName: String?,
    val outcomeColor: String? = null,
    val outcomeColorDark: String? = null,
    val currentValue: String?,
    val outcomeId: String?,
    val price: String?,
    val size: String?,
    val percentPnl: String?,
    val title: String?,
    val icon: String?,
)
