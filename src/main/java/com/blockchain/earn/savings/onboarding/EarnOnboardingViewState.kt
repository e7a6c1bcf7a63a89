package com.blockchain.earn.savings.onboarding

import com.blockchain.commonarch.presentation.mviv2.ViewState

data class EarnOnboardingViewState(
    val content: EarnOnboardingContent,
) : ViewState
