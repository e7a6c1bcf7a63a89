/*
 * Models the three states the promote-collateral sheet can show, one carrying a Money amount.
 */
package com.blockchain.lending.presentation.collateral.promote

import info.blockchain.balance.Money

sealed interface PromoteCollateralUi {
    data class BelowMinimum(val absolute: Money) : PromoteCollateralUi

    data object NoBorrowingPower : PromoteCollateralUi

    data object AddCollateral : PromoteCollateralUi
}
