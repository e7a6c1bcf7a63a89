package com.blockchain.predictions.presentation.activity

import com.blockchain.home.presentation.activity.common.ActivityComponent

/**
 * isPosition is true for open, closed and trade activity, false for deposits and withdrawals.
 */
data class PredictionsActivityUiItem(
    val component: ActivityComponent,
    val isPosition: Boolean
)
