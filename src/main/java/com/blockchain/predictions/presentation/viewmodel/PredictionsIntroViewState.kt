/*
 * Holds the intro screens to show; the state counts as displayable only when at least one screen
 * exists.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.markets.domain.intro.IntroScreen

data class PredictionsIntroViewState(
    val screens: List<IntroScreen>
) : ViewState {
    override val hasDisplayableData: Boolean
        get() = screens.isNotEmpty()
}
