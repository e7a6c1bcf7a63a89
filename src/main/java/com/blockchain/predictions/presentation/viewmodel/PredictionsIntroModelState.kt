/*
 * Model state for the predictions intro screen, holding only the loaded intro screens.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.markets.domain.intro.IntroScreen

data class PredictionsIntroModelState(
    val screens: List<IntroScreen>
) : ModelState
