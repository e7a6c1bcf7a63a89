/*
 * Holds the open-position screen's working state: chosen side and market, the entered amount and
 * its input currency, the pending transaction, the available balance and the minimum order size.
 * From these it derives the quick-fill amounts offered to the user.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.positions.PositionTransaction
import com.blockchain.perps.domain.user.PositionSide
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal

data class OpenPositionModelState(
    val side: PositionSide,
    val market: Market,
    val amount: Money,
    val selectedCurrencyInput: Currency,
    val userInput: String,
    val operationInProgress: OperationInProgress,
    val transaction: PositionTransaction?,
    val availableBalance: Money,
    val marketsWithOpenPosition: List<Market> = listOf(),
    val minOrder: Money,
) : ModelState {

    /**
     * Each percentage entry is turned into a BigDecimal through its string form, multiplied by the
     * available balance, and built as Money in the balance's currency. Entries below minOrder are
     * dropped. For example, with a balance of 100 and a minOrder of 20, an entry worth 10
     * disappears and one worth 25 stays.
     */
    val prefilledAmounts: Map<PrefilledPercentage, Money>
        get() = PrefilledPercentage.entries.map { percentage ->
            Pair(percentage, Money.fromMajor(
                availableBalance.currency,
                availableBalance.toBigDecimal().multiply(BigDecimal(percentage.percentage.toString()))
            ))
        }.filter { (_, money) ->
            money >= minOrder
        }.toMap()
}
