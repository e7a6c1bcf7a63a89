package com.blockchain.predictions.data.activity

import com.blockchain.predictions.domain.activity.PredictionsActivityFilter

/**
 * Key identifying a request for predictions activities.
 */
data class PredictionsActivitiesKey(
    val provider: String,
    val userAddress: String,
    val filter: PredictionsActivityFilter,
    val nextCursor: String?,
    val limit: Int,
)
