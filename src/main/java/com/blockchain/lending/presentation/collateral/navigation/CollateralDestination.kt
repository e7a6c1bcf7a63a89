package com.blockchain.lending.presentation.collateral.navigation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

/** The screens of [lendingCollateralGraph]: promote, add, the balances, remove. */
enum class CollateralDestination(override val route: String) : ComposeNavigationDestination {
    PromoteCollateral("LENDING_PROMOTE_COLLATERAL"),
    SelectCollateralAccount("LENDING_SELECT_COLLATERAL_ACCOUNT"),
    AddCollateralEnterAmount("LENDING_ADD_COLLATERAL_ENTER_AMOUNT"),
    AddCollateralCheckout("LENDING_ADD_COLLATERAL_CHECKOUT"),
    AddCollateralStatus("LENDING_ADD_COLLATERAL_STATUS"),
    CollateralBalances("LENDING_COLLATERAL_BALANCES"),
    CollateralBalanceDetail("LENDING_COLLATERAL_BALANCE_DETAIL/${"COLLATERAL_ID".wrappedArg()}"),
    RemoveCollateralEnterAmount("LENDING_REMOVE_COLLATERAL_ENTER_AMOUNT"),
    RemoveCollateralCheckout("LENDING_REMOVE_COLLATERAL_CHECKOUT"),
    RemoveCollateralStatus("LENDING_REMOVE_COLLATERAL_STATUS")
}
