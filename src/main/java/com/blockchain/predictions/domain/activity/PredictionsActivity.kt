/*
 * One predictions activity entry with its type, optional item and timestamp; activityId is
 * private, so callers outside can only read id.
 */
package com.blockchain.predictions.domain.activity

import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityDataItem

data class PredictionsActivity(
    val id: String,
    private val activityId: String,
    val type: PredictionsActivityType,
    val item: ActivityDataItem?,
    val timestamp: Long,
)
