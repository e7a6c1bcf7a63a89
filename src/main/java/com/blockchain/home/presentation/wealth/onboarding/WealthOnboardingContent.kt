/*
 * Serializable wrapper holding an ordered list of onboarding slides.
 */
package com.blockchain.home.presentation.wealth.onboarding

import kotlinx.serialization.Serializable

@Serializable
data class WealthOnboardingContent(val slides: List<WealthOnboardingSlide>)
