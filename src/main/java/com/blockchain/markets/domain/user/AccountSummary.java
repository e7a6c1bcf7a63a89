package com.blockchain.markets.domain.user;

/**
 * Basic information about the user's account
 */
public interface AccountSummary {

    /**
     * The current onboarding state of the user
     */
    UserOnboardingState getOnBoardingState();

}
