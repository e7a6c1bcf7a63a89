/*
 * Rendered checkout screen: the collateral amount, the ordered rows to show, and whether the
 * confirm button is enabled.
 */
package com.blockchain.lending.presentation.collateral.add.checkout

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import info.blockchain.balance.Money

data class AddCollateralCheckoutViewState(
    val amount: Money,
    val checkoutItems: List<AddCollateralCheckoutItem>,
    val buttonState: ButtonState
) : ViewState
