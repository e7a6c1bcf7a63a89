/*
 * Serializable slide with a title, description and image URL, all non-null strings.
 */
package com.blockchain.home.presentation.wealth.onboarding

import kotlinx.serialization.Serializable

@Serializable
data class WealthOnboardingSlide(
    val title: String,
    val description: String,
    val imageUrl: String
)
