package com.blockchain.earn.savings.onboarding

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface EarnOnboardingIntent : Intent<EarnOnboardingModelState> {
    /** The story ran to its end. */
    data object Completed : EarnOnboardingIntent

    /** The user closed the story (its close control or system back). */
    data object Dismissed : EarnOnboardingIntent
}
