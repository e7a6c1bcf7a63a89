/*
 * Treats a deposit deeplink as resolved once deposit onboarding is done or onboarding is in a
 * give-up state.
 */
package com.blockchain.predictions.presentation.viewmodel

internal class PredictionsDashboardViewModelOpenDepositDeeplink2Resolved1 {
    operator fun invoke(currentState: PredictionsDashboardViewState): Boolean =
        currentState.hasCompletedDepositWalletOnboarding ||
            PredictionsDashboardViewModel.DEPOSIT_DEEPLINK_GIVE_UP_STATES.contains(currentState.onBoardingState)
}
