package com.blockchain.markets.domain.user

/**
 * Basic information about the user's account
 */
interface AccountSummary {

    /**
     * The current onboarding state of the user
     */
    val onBoardingState: UserOnboardingState
}
