package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelState

/**
 * Starts empty and is filled only when introScreens succeeds.
 */
data class PredictionsIntroModelState(
    val screens: List<SlidingIntroScreenConfig>
) : ModelState
