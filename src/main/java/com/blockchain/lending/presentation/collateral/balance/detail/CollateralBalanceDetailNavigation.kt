/*
 * Defines the two navigation events the collateral balance detail screen emits: adding collateral
 * from an account with a balance, or removing a given collateral.
 */
package com.blockchain.lending.presentation.collateral.balance.detail

import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.lending.Collateral

sealed interface CollateralBalanceDetailNavigation : NavigationEvent {

    data class AddCollateral(val account: AccountWithBalance<*>) : CollateralBalanceDetailNavigation

    data class RemoveCollateral(val collateral: Collateral) : CollateralBalanceDetailNavigation
}
