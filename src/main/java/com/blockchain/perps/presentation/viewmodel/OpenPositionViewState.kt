/*
 * Describes what the open-position screen renders: side, market, input and available amounts,
 * quick-fill percentages, size, leverage and blocking transaction errors. It also decides whether
 * the order can be submitted.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.positions.BlockingTxComposeError
import com.blockchain.perps.domain.user.PositionSide
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class OpenPositionViewState(
    val side: PositionSide,
    val market: Market,
    val sourceCurrency: Currency,
    val availableBalance: Money,
    val inputAmount: CurrencyValue.Input,
    val prefilledAmounts: Set<PrefilledPercentage>,
    val amount: Money,
    val size: Money?,
    val leverage: Int?,
    val txErrors: List<BlockingTxComposeError>
) : ViewState {
    /**
     * True only when there are no blocking errors and size is present and positive. A null size
     * gives false, because null == true is false.
     */
    val transactionCanBeSubmitted: Boolean
        get() = txErrors.isEmpty() && size?.isPositive() == true
}
