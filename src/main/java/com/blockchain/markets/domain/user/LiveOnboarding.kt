/*
 * Onboarding state for a wallet address and provider, with completed steps derived on demand.
 */
package com.blockchain.markets.domain.user

import com.blockchain.markets.domain.providers.Provider

data class LiveOnboarding(
    override val onBoardingState: UserOnboardingState,
    override val inCompletedSteps: Set<*>,
    val walletAddress: String,
    val provider: Provider,
) : OnBoardingState {
    /**
     * Provider's steps minus the incomplete ones, recomputed on every read.
     */
    override val completedSteps: Set<*>
        get() = provider.onBoardingSteps - inCompletedSteps
}
