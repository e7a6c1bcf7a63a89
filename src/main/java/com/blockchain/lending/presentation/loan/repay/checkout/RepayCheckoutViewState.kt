/*
 * Immutable state for the repay checkout screen: the amount and fiat exchange rate, each of which
 * may still be loading or failed, the rows to list and the button state.
 */
package com.blockchain.lending.presentation.loan.repay.checkout

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

data class RepayCheckoutViewState(
    val amount: DataResource<Money>,
    val exchangeRateFiat: DataResource<ExchangeRate>,
    val checkoutItems: List<RepayCheckoutItem>,
    val buttonState: ButtonState,
) : ViewState
