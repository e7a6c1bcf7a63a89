/*
 * Describes what the withdrawal amount screen renders: the typed amount, source currency, amount
 * received after fees, preset percentages, balance, submit button, blocking compose errors and
 * destination.
 */
package com.blockchain.perps.presentation.withdrawals

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.perps.domain.positions.BlockingTxComposeError
import com.blockchain.perps.presentation.viewmodel.PrefilledPercentage
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class WithdrawalEnterAmountViewState(
    val inputAmount: CurrencyValue.Input,
    val sourceCurrency: Currency,
    val receiveAmountAfterFees: Money?,
    val prefilledAmounts: Set<PrefilledPercentage>,
    val balance: Money,
    val canChangeDestination: Boolean,
    val submitButtonState: ButtonState,
    val amount: Money,
    val txErrors: List<BlockingTxComposeError>,
    val uiDestination: UiDestination?
) : ViewState {
    /**
     * Both conditions must hold: an empty error list is not enough unless the amount is also
     * positive.
     */
    val transactionCanBeSubmitted: Boolean
        get() = txErrors.isEmpty() && amount.isPositive
}
