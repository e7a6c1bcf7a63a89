package com.blockchain.markets.domain.user

/**
 * Onboarding state for a user
 */
interface OnBoardingState {

    /**
     * The current onboarding state of the user
     */
    val onBoardingState: UserOnboardingState

    /**
     * Completed onboarding steps
     */
    val completedSteps: Set<*>

    /**
     * Incompleted onboarding steps
     */
    val inCompletedSteps: Set<*>

    // True only when the completed steps hold "DEPOSIT_WALLET".
    val hasCompletedDepositWalletOnboarding: Boolean
        get() = completedSteps.contains("DEPOSIT_WALLET")
}
