package com.blockchain.predictions.domain.user

import com.blockchain.markets.domain.user.OnBoardingState
import com.blockchain.markets.domain.user.UserOnboardingState

/**
 * Whether the user has a predictions wallet at the provider: any state the provider reports but
 * not-started (and unknown).
 */
val OnBoardingState.predictionsWalletExists: Boolean
    get() = onBoardingState != UserOnboardingState.NOT_STARTED && onBoardingState != UserOnboardingState.UNKNOWN

/**
 * Whether the user can trade: onboarding completed, deposit wallet included.
 */
val OnBoardingState.isReadyToUsePredictions: Boolean
    get() = onBoardingState == UserOnboardingState.COMPLETED
