package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ViewState

/**
 * Drives the intro screens for predictions.
 */
data class PredictionsIntroViewState(
    val screens: List<PredictionsIntroScreen>
) : ViewState {
    /**
     * Data counts as displayable once at least one intro screen exists.
     */
    override val hasDisplayableData: Boolean
        get() = screens.isNotEmpty()
}
