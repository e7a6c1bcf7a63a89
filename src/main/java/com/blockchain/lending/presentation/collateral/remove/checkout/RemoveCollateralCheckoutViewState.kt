/*
 * Carries what the checkout screen renders: the amount being removed, the ordered checkout rows,
 * and whether the button is enabled.
 */
package com.blockchain.lending.presentation.collateral.remove.checkout

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import info.blockchain.balance.Money

data class RemoveCollateralCheckoutViewState(
    val amount: Money,
    val checkoutItems: List<RemoveCollateralCheckoutItem>,
    val buttonState: ButtonState
) : ViewState
