/*
 * The collateral prompt sheets: add collateral, below the minimum with an amount, or no borrowing
 * power.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

/**
 * A sheet displaying
 * collateral insufficient messaging
 */
sealed interface PromoteCollateralSheet {
    data object AddCollateral : PromoteCollateralSheet
    data class BelowMinimum(val absolute: Money) : PromoteCollateralSheet
    data object NoBorrowingPower : PromoteCollateralSheet
}
