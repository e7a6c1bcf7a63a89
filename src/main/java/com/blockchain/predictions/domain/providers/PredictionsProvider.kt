/*
 * Describes a predictions provider that implements Provider, adding a display name, accepted
 * collateral tokens and a minimum deposit amount.
 */
package com.blockchain.predictions.domain.providers

import com.blockchain.markets.domain.providers.Provider
import info.blockchain.balance.Money

data class PredictionsProvider(
    override val id: String,
    val name: String,
    override val enabled: Boolean,
    override val onBoardingSteps: Set<*>,
    val collateralTokens: List<CollateralToken>,
    val minDepositAmount: Money
) : Provider
