package com.blockchain.predictions.presentation.positions

import kotlinx.serialization.Serializable

/**
 * Serializable position argument; only `conditionId` is required, every other field is optional.
 */
@Serializable
data class PredictionsPositionArg(
    val conditionId: String,
    val outcomeId: String? = null,
    val outcomeName: String? = null,
    val outcomeColor: String? = null,
    val outcomeColorDark: String? = null,
    val currentValueUsd: String? = null,
    val price: String? = null,
    val size: String? = null,
    val percentPnl: String? = null,
    val title: String? = null,
    val icon: String? = null
)
