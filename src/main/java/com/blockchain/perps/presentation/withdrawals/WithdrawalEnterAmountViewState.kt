package com.blockchain.perps.presentation.withdrawals

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.control.CurrencyValue
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class WithdrawalEnterAmountViewState(
    val inputAmount: CurrencyValue.Input,
    val sourceCurrency: Currency,
    val receiveAmountAfterFees: Money?,
    val prefilledAmounts: Set<Money>,
    val balance: Money,
    val canChangeDestination: Boolean,
    val submitButtonState: ButtonState,
    val amount: Money,
    val txErrors: List<TxValidationFailure>,
    val uiDestination: UiDestination?
) : ViewState {
    /**
     * An error-free zero amount still cannot be submitted.
     */
    val transactionCanBeSubmitted: Boolean
        get() = txErrors.isEmpty() && amount.isPositive
}
