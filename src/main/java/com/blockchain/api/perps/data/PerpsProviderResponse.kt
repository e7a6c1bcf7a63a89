/*
 * Holds one perps provider's configuration, decoded with kotlinx.serialization; the minimum
 * amounts are plain strings.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

/**
 * Only the last four properties have defaults, so input missing any of the first six fails to
 * decode, while absent optional ones become null.
 */
@Serializable
data class PerpsProviderResponse(
    val id: String,
    val enabled: Boolean,
    val customIntervals: List<String>,
    val pinnedIntervals: List<String>,
    val onBoardingSteps: List<String>,
    val collateralTokens: List<CollateralTokenDto>,
    val minTradingAmount: String? = null,
    val tradingDepositTokens: List<TradingDepositTokenDto>? = null,
    val withdrawTokens: List<Token>? = null,
    val minWithdrawalAmount: String? = null,
)
