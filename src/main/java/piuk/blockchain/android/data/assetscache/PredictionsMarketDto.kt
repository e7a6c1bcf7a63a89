/*
 * Holds one prediction market and its outcomes in a serializable form; amounts such as volume and
 * minimum order size are kept as strings.
 */
package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable

/**
 * Properties have no default values, so each must be supplied when decoding.
 */
@Serializable
data class PredictionsMarketDto(
    val id: String,
    val conditionId: String?,
    val title: String?,
    val question: String,
    val image: String?,
    val outcomes: List<PredictionsOutcomeDto>,
    val resolutionStatus: String,
    val volume: String,
    val orderMinSize: String?,
    val showInChart: Boolean,
    val chartColor: String?,
    val moneylineRole: String?,
    val teamColor: String?
)
