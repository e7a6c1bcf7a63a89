/*
 * Immutable list of onboarding slides for the screen to render.
 */
package com.blockchain.home.presentation.wealth.onboarding

import com.blockchain.commonarch.presentation.mviv2.ViewState

data class WealthOnboardingViewState(
    val slides: List<WealthOnboardingSlide>
) : ViewState
