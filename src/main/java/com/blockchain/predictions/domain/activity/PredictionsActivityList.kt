/*
 * One page of predictions activities, together with the cursor returned for that page.
 */
package com.blockchain.predictions.domain.activity

data class PredictionsActivityList(
    val items: List<PredictionsActivity>,
    val nextCursor: String?,
)
