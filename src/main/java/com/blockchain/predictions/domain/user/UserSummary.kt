/*
 * Gathers one user's predictions account state: onboarding steps, wallet addresses, provider,
 * positions and balances.
 */
package com.blockchain.predictions.domain.user

import com.blockchain.markets.domain.user.OnBoardingState
import com.blockchain.markets.domain.user.UserOnboardingState
import com.blockchain.predictions.domain.providers.PredictionsProvider
import info.blockchain.balance.Money

/**
 * Implementing OnBoardingState lets onboarding code read the three overridden step fields;
 * hasRedeemablePositions is stored, not derived from positions.
 */
data class UserSummary(
    override val onBoardingState: UserOnboardingState,
    override val inCompletedSteps: Set<String>,
    val walletAddress: String,
    val depositWalletAddress: String,
    val provider: PredictionsProvider,
    val positions: List<Position>,
    val balance: Money,
    val totalBalance: Money,
    val hasRedeemablePositions: Boolean,
    override val completedSteps: Set<String>,
) : OnBoardingState
