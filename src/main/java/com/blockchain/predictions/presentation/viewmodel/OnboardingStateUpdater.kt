/*
 * Copies a live onboarding snapshot into the dashboard state in one update, so onboarding state,
 * completed and incompleted steps and the deposit wallet flag change together.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.markets.domain.user.LiveOnboarding

class OnboardingStateUpdater(private val viewModel: PredictionsDashboardViewModel) {
    suspend operator fun invoke(onboarding: LiveOnboarding) {
        viewModel.updateState {
            it.copy(
                onBoardingState = onboarding.onBoardingState,
                completedSteps = onboarding.completedSteps,
                incompletedSteps = onboarding.inCompletedSteps,
                hasCompletedDepositWalletOnboarding = onboarding.hasCompletedDepositWalletOnboarding
            )
        }
    }
}
