/*
 * Holds what the repay enter-amount screen renders: balances, the entered amount, early-repayment
 * fee data and button state, with values that load wrapped in DataResource.
 */
package com.blockchain.lending.presentation.loan.repay.enteramount

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.lending.presentation.common.EnterAmountCta
import com.blockchain.lending.presentation.common.LendingInputAmount
import info.blockchain.balance.Money

data class RepayEnterAmountViewState(
    val outstandingBalance: Money,
    val availableBalance: DataResource<Money>,
    val amount: LendingInputAmount,
    val amountToResolveMarginCall: Money,
    val showEarlyRepaymentFee: Boolean,
    val earlyRepaymentDays: DataResource<EarlyRepaymentDays>,
    val earlyRepaymentFee: DataResource<Money>,
    val totalAmount: DataResource<Money>,
    val canPayFull: Boolean,
    val button: EnterAmountCta,
    private val cryptoAmount: Money,
) : ViewState {
    /**
     * True when the margin-call amount exceeds the entered crypto amount, e.g. 0.5 needed against
     * 0.3 entered gives true; cryptoAmount feeds only this check.
     */
    val showResolveMarginCall get() = amountToResolveMarginCall > cryptoAmount
}
