/*
 * Holds what the borrow checkout screen shows: the amount, its line items, the button state, and
 * early-repayment fee days, which may still be loading.
 */
package com.blockchain.lending.presentation.loan.borrow.checkout

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import info.blockchain.balance.Money

data class BorrowCheckoutViewState(
    val amount: Money,
    val checkoutItems: List<BorrowCheckoutItem>,
    val earlyRepaymentFeeDays: DataResource<Int>,
    val buttonState: ButtonState,
) : ViewState
