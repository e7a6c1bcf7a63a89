/*
 * Carries what the add-collateral amount screen shows; the private crypto amount is read only by
 * the margin-call check.
 */
package com.blockchain.lending.presentation.collateral.add.enteramount

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.lending.presentation.common.EnterAmountCta
import com.blockchain.lending.presentation.common.LendingInputAmount

import info.blockchain.balance.Money

data class AddCollateralEnterAmountViewState(
    val estimatedBorrowingPower: DataResource<Money>,
    val amount: LendingInputAmount,
    val availableBalance: DataResource<Money>,
    val amountToResolveMarginCall: Money,
    val button: EnterAmountCta,
    private val cryptoAmount: Money
) : ViewState {
    /**
     * True only when the margin-call amount exceeds the crypto amount, e.g. 0.5 against 0.2 shows
     * it, while 0.5 against 0.5 hides it.
     */
    val showResolveMarginCall
        get() = amountToResolveMarginCall > cryptoAmount
}
