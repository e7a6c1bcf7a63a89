/*
 * Describes what the deposit screen renders: a placeholder until data exists, then the input,
 * currencies, button, amount, fees by type and blocking errors. The fee total and the decision to
 * show fees are derived from these fields.
 */
package com.blockchain.perps.presentation.deposit.trading

import com.blockchain.perps.domain.deposit.FeeType
import com.blockchain.perps.domain.positions.BlockingTxComposeError
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.markets.presentation.deposit.ExchangeCurrencies
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import info.blockchain.balance.total

sealed interface TradingDepositEnterAmountViewState : ViewState {
    data object Initialising : TradingDepositEnterAmountViewState
    data class Data(
        val inputState: TradingDepositInputState,
        val sourceCurrency: Currency,
        val exchangeCurrencies: ExchangeCurrencies?,
        val buttonState: ButtonState,
        val amount: Money?,
        val fees: Map<FeeType, Money>,
        val txErrors: List<BlockingTxComposeError>
    ) : TradingDepositEnterAmountViewState {
        /**
         * Null when the fee map is empty; otherwise the sum of all fee values.
         */
        val totalFees: Money?
            get() = fees.takeIf { it.isNotEmpty() }?.values?.total()
        /**
         * Fees show only for a positive amount with a positive total and no errors. A null amount
         * or an empty fee map hides them.
         */
        val showFees: Boolean
            get() = amount?.isPositive == true && totalFees?.isPositive == true && txErrors.isEmpty()
    }
}
