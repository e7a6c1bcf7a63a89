/*
 * Bundles a user's onboarding state, wallet, provider, open positions, step progress and balance
 * summary.
 */
package com.blockchain.perps.domain.user

import com.blockchain.perps.domain.providers.Provider

data class UserSummary(
    val onBoardingState: PerpsOnboardingState,
    val walletAddress: String,
    val provider: Provider,
    val positions: List<PerpsPosition>,
    val completedSteps: Set<String>,
    val summary: Summary,
    val inCompletedSteps: Set<String>
) {
    /**
     * True once onboarding is COMPLETED or EXPIRED, or as soon as no incomplete steps remain,
     * whatever the state.
     */
    val finalised: Boolean
        get() = setOf(PerpsOnboardingState.COMPLETED, PerpsOnboardingState.EXPIRED).contains(onBoardingState) ||
            inCompletedSteps.isEmpty()
}
