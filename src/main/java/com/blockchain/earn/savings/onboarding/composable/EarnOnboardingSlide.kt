/*
 * Holds one onboarding slide's content: a drawable resource id, title and subtitle.
 */
package com.blockchain.earn.savings.onboarding.composable

import androidx.annotation.DrawableRes

internal data class EarnOnboardingSlide(
    @DrawableRes val imageRes: Int,
    val title: String,
    val subtitle: String,
)
