package com.blockchain.perps.domain.providers

import com.blockchain.perps.domain.markets.CandlesInterval
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

/**
 * Provider settings. defSelectedInterval is null when pinnedIntervals is empty, so callers must
 * handle no initial selection.
 */
data class Provider(
    val id: String,
    val enabled: Boolean,
    val onBoardingSteps: List<String>,
    val customIntervals: List<CandlesInterval>,
    val pinnedIntervals: List<CandlesInterval>,
    val collateralTokens: List<CollateralToken>,
    /** The smallest position size an order may open. */
    val minTradingAmount: Money = Money.zero(FiatCurrency.dollars),
    /** The custodial assets a trading or QR deposit may send, with their minimum. */
    val tradingDepositTokens: Set<TradingDepositToken> = emptySet(),
    /** The tokens, each on its network, a withdrawal may pay out in. */
    val withdrawTokens: Set<WithdrawToken> = emptySet(),
    /** The smallest amount a withdrawal may take. */
    val minWithdrawAmount: Money = Money.zero(FiatCurrency.dollars),
) {
    // The first pinned interval is the initially selected one
    val defSelectedInterval: CandlesInterval?
        get() = pinnedIntervals.firstOrNull()
}
