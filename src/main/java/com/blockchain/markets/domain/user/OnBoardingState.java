package com.blockchain.markets.domain.user;

import java.util.Set;

/**
 * Onboarding state for a user
 */
public interface OnBoardingState {

    /**
     * The current onboarding state of the user
     */
    UserOnboardingState getOnBoardingState();

    /**
     * Completed onboarding steps
     */
    Set getCompletedSteps();

    /**
     * Incompleted onboarding steps
     */
    Set getInCompletedSteps();

    default boolean getHasCompletedDepositWalletOnboarding() {
        // True only when the completed steps hold exactly "DEPOSIT_WALLET"; the set must not be
        // null.
        return getCompletedSteps().contains("DEPOSIT_WALLET");
    }
}
