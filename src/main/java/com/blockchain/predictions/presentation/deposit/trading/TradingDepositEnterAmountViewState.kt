/*
 * Describes what the trading deposit enter-amount screen renders: an initialising placeholder, or
 * Data holding inputs, exchange currencies, button, fees and errors, from which total fees and fee
 * visibility are derived.
 */
package com.blockchain.predictions.presentation.deposit.trading

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.markets.presentation.deposit.ExchangeCurrencies
import com.blockchain.predictions.domain.deposit.FeeType
import com.blockchain.predictions.domain.deposit.TradingDepositTxError
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import info.blockchain.balance.total

sealed interface TradingDepositEnterAmountViewState : ViewState {
    data object Initialising : TradingDepositEnterAmountViewState

    data class Data(
        val inputState: TradingDepositInputState,
        private val sourceCurrency: Currency,
        val exchangeCurrencies: ExchangeCurrencies?,
        val buttonState: ButtonState,
        private val amount: Money?,
        val fees: Map<FeeType, Money>,
        val txErrors: List<TradingDepositTxError>
    ) : TradingDepositEnterAmountViewState {
        val totalFees: Money?
            get() = fees.takeIf {
                it.isNotEmpty()
            }?.values?.total()

        /**
         * Fees show only when the amount and the summed fees are both positive and there are no
         * transaction errors; a null amount or an empty fee map hides them.
         */
        val showFees: Boolean
            get() = amount?.isPositive == true && totalFees?.isPositive == true && txErrors.isEmpty()
    }
}
