/*
 * Sealed intent set for the onboarding model; its only case carries a Theme, sent once by the
 * screen.
 */
package com.blockchain.home.presentation.wealth.onboarding

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.theme.Theme

sealed interface WealthOnboardingIntent : Intent<WealthOnboardingModelState> {
    data class UpdateTheme(val theme: Theme) : WealthOnboardingIntent
}
