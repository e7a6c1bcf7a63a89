package com.blockchain.lending.presentation.loan.borrow.enteramount

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.data.DataResource
import com.blockchain.lending.LendingLimits
import com.blockchain.lending.presentation.common.EnterAmountCta
import com.blockchain.lending.presentation.common.LendingInputAmount
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

data class BorrowEnterAmountModelState(
    val userAmountInput: String = "",
    val exchangeRate: ExchangeRate? = null,
    val selectedInputCurrency: InputCurrency = InputCurrency.Currency1,
    val loanLimits: DataResource<LendingLimits> = DataResource.Loading,
    val interestRate: DataResource<Double> = DataResource.Loading
) : ModelState

data class BorrowEnterAmountViewState(
    val interestRate: DataResource<Double>,
    val amount: LendingInputAmount,
    val maxToBorrow: Money,
    val button: EnterAmountCta
) : ViewState

sealed interface BorrowEnterAmountIntent : Intent<BorrowEnterAmountModelState> {
    data object SelectMax : BorrowEnterAmountIntent
    data object SelectMinLimit : BorrowEnterAmountIntent
    data object SelectMaxLimit : BorrowEnterAmountIntent
    data object FlipInputs : BorrowEnterAmountIntent
    data class KeyboardClick(val selection: KeyboardButton) : BorrowEnterAmountIntent
}
