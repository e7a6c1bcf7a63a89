package com.blockchain.earn.savings.onboarding

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface EarnOnboardingNavEvent : NavigationEvent {
    /** Leave the onboarding story. */
    data object Close : EarnOnboardingNavEvent
}
