/*
 * MVI model state holding the list of onboarding slides.
 */
package com.blockchain.home.presentation.wealth.onboarding

import com.blockchain.commonarch.presentation.mviv2.ModelState

data class WealthOnboardingModelState(
    val slides: List<WealthOnboardingSlide>,
) : ModelState
