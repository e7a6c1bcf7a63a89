/*
 * Registers the lending feature's collateral screens on a navigation graph and provides
 * NavHostController extensions that move between them. Each destination is shown either as a
 * bottom sheet or as a single full screen. Back actions mostly go through the shared
 * BackNavigation, while close and done actions pop the back stack to wherever the flow was
 * entered. The add and remove flows must be started through their start functions, which call init
 * on a transaction fetched from a scope before navigating, because later screens in those flows
 * receive no navigation arguments. Only the balance detail sheet takes an argument: the collateral
 * id, stored under a single private key.
 */
package com.blockchain.lending.presentation.collateral.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.commonarch.presentation.mviv2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.lending.Collateral
import com.blockchain.lending.presentation.collateral.add.AddCollateralTransaction
import com.blockchain.lending.presentation.collateral.add.addCollateralScope
import com.blockchain.lending.presentation.collateral.add.checkout.AddCollateralCheckout
import com.blockchain.lending.presentation.collateral.add.enteramount.AddCollateralEnterAmount
import com.blockchain.lending.presentation.collateral.add.selectaccount.SelectCollateral
import com.blockchain.lending.presentation.collateral.add.status.AddCollateralStatus
import com.blockchain.lending.presentation.collateral.remove.status.RemoveCollateralStatus
import com.blockchain.lending.presentation.collateral.balance.detail.CollateralBalanceDetail
import com.blockchain.lending.presentation.collateral.balance.list.CollateralBalances
import com.blockchain.lending.presentation.collateral.promote.PromoteCollateral
import com.blockchain.lending.presentation.collateral.remove.RemoveCollateralTransaction
import com.blockchain.lending.presentation.collateral.remove.checkout.RemoveCollateralCheckout
import com.blockchain.lending.presentation.collateral.remove.enteramount.RemoveCollateralEnterAmount
import com.blockchain.navigation.NavArgument

/**
 * Declares every collateral destination on the given builder. Each screen's callbacks decide
 * whether to step back one entry or to unwind the whole add or remove flow.
 */
fun lendingCollateralGraph(
    navGraphBuilder: NavGraphBuilder,
    navigation: BackNavigation
) {
    // Swiping the sheet away and the content's own callback both lead to navigateBack, so either
    // way the same entry is left.
    navGraphBuilder.bottomSheet(CollateralDestination.PromoteCollateral) {
        ChromeBottomSheet(
            onDismiss = {
                navigation.navigateBack(it)
            }
        ) {
            PromoteCollateral {
                navigation.navigateBack(it)
            }
        }
    }

    navGraphBuilder.composable(CollateralDestination.SelectCollateralAccount) {
        // The controller from the composition local is cast because the close helpers are
        // NavHostController extensions; a controller of another type would throw
        // ClassCastException here.
        val navController = localNavControllerProvider.current as NavHostController
        ChromeSingleScreen {
            SelectCollateral(
                onBackClick = {
                    navigation.navigateBack(it)
                },
                onSecondaryClick = {
                    navController.closeAddCollateralFlow()
                }
            )
        }
    }

    navGraphBuilder.composable(CollateralDestination.AddCollateralEnterAmount) {
        val navController = localNavControllerProvider.current as NavHostController
        ChromeSingleScreen {
            AddCollateralEnterAmount(
                onBack = {
                    navigation.navigateBack(it)
                },
                onClose = {
                    navController.closeAddCollateralFlow()
                }
            )
        }
    }

    navGraphBuilder.composable(CollateralDestination.AddCollateralCheckout) {
        val navController = localNavControllerProvider.current as NavHostController
        ChromeSingleScreen {
            AddCollateralCheckout(
                onBack = {
                    navigation.navigateBack(it)
                },
                onClose = {
                    navController.closeAddCollateralFlow()
                }
            )
        }
    }

    navGraphBuilder.composable(CollateralDestination.AddCollateralStatus) {
        val navController = localNavControllerProvider.current as NavHostController
        ChromeSingleScreen {
            // On this screen the first callback returns to enter amount and keeps it on the stack,
            // so the user can retry; the second leaves the whole flow.
            AddCollateralStatus(navController::backToAddCollateralEnterAmount, navController::closeAddCollateralFlow)
        }
    }

    navGraphBuilder.composable(CollateralDestination.CollateralBalances) {
        ChromeSingleScreen {
            CollateralBalances {
                navigation.navigateBack(it)
            }
        }
    }

    // The id is read with the same COLLATERAL_ID key that toCollateralBalanceDetail writes. When
    // it is absent, error throws IllegalStateException while the sheet is composed, instead of
    // showing an empty detail.
    navGraphBuilder.bottomSheet(CollateralDestination.CollateralBalanceDetail) { entry ->
        val collateralId = entry.arguments?.getComposeArgument(COLLATERAL_ID)
        if (collateralId == null) {
            error("collateral id not provided")
        } else {
            ChromeBottomSheet(
                onDismiss = {
                    navigation.navigateBack(entry)
                }
            ) {
                CollateralBalanceDetail(collateralId) {
                    navigation.navigateBack(entry)
                }
            }
        }
    }

    navGraphBuilder.composable(CollateralDestination.RemoveCollateralEnterAmount) {
        val navController = localNavControllerProvider.current as NavHostController
        ChromeSingleScreen {
            RemoveCollateralEnterAmount(
                onBack = {
                    navigation.navigateBack(it)
                },
                onClose = {
                    navController.closeRemoveCollateralFlow()
                }
            )
        }
    }

    navGraphBuilder.composable(CollateralDestination.RemoveCollateralCheckout) {
        val navController = localNavControllerProvider.current as NavHostController
        ChromeSingleScreen {
            RemoveCollateralCheckout(
                onBack = {
                    navigation.navigateBack(it)
                },
                onClose = {
                    navController.closeRemoveCollateralFlow()
                }
            )
        }
    }

    navGraphBuilder.composable(CollateralDestination.RemoveCollateralStatus) {
        val navController = localNavControllerProvider.current as NavHostController
        ChromeSingleScreen {
            // With inclusive set to false, an error leaves enter amount on top, the same as
            // backToAddCollateralEnterAmount does for the add flow.
            RemoveCollateralStatus(
                onError = { navController.popBackStack(CollateralDestination.RemoveCollateralEnterAmount.route, inclusive = false) },
                onDone = navController::closeRemoveCollateralFlow
            )
        }
    }
}

/**
 * The transaction must be initialised before navigating, since enter amount and the screens after
 * it get the account only through that scoped object.
 */
fun NavHostController.startAddCollateralFlow(account: AccountWithBalance<*>) {
    with(addCollateralScope.get<AddCollateralTransaction>()) {
        init(account)
    }
    navigateTo(CollateralDestination.AddCollateralEnterAmount)
}

/**
 * Pops everything above enter amount but keeps it. If enter amount is not on the stack,
 * popBackStack returns false, which is ignored, so nothing moves.
 */
fun NavHostController.backToAddCollateralEnterAmount() {
    popBackStack(CollateralDestination.AddCollateralEnterAmount.route, inclusive = false)
}

/**
 * Tries the possible flow entry points in order, popping inclusively. popBackStack returns false
 * when the route is absent, so the next entry point is tried. Example: for a stack of Home,
 * Balances, EnterAmount, Checkout, Status, the first pop removes everything from Balances up and
 * leaves Home. Without Balances but with SelectCollateralAccount, the pop starts from that screen
 * instead. With neither, only the entries from EnterAmount up are removed.
 */
internal fun NavHostController.closeAddCollateralFlow() {
    if (!popBackStack(CollateralDestination.CollateralBalances.route, true)) {
        if (!popBackStack(CollateralDestination.SelectCollateralAccount.route, true)) {
            popBackStack(CollateralDestination.AddCollateralEnterAmount.route, true)
        }
    }
}

/**
 * Like startAddCollateralFlow, the remove transaction is initialised with the collateral before
 * the first screen is pushed.
 */
fun NavHostController.startRemoveCollateralFlow(collateral: Collateral) {
    with(com.blockchain.lending.presentation.collateral.remove.removeCollateralScope.get<RemoveCollateralTransaction>()) {
        init(collateral)
    }
    navigateTo(CollateralDestination.RemoveCollateralEnterAmount)
}

/**
 * Unwinds to the balance list if the flow was entered from it, and otherwise removes the entries
 * from enter amount up; any result of the second pop is ignored.
 */
internal fun NavHostController.closeRemoveCollateralFlow() {
    if (!popBackStack(CollateralDestination.CollateralBalances.route, true)) {
        popBackStack(CollateralDestination.RemoveCollateralEnterAmount.route, true)
    }
}

fun NavHostController.toPromoteCollateral() {
    navigateTo(CollateralDestination.PromoteCollateral)
}

fun NavHostController.toSelectCollateralAccount() {
    navigateTo(CollateralDestination.SelectCollateralAccount)
}

fun NavHostController.toAddCollateralCheckout() {
    navigateTo(CollateralDestination.AddCollateralCheckout)
}

fun NavHostController.toAddCollateralStatus() {
    navigateTo(CollateralDestination.AddCollateralStatus)
}

fun NavHostController.toCollateralBalances() {
    navigateTo(CollateralDestination.CollateralBalances)
}

/**
 * This is the only destination that carries an argument. The collateral id travels under
 * COLLATERAL_ID and is read back by the detail sheet.
 */
fun NavHostController.toCollateralBalanceDetail(collateral: Collateral) {
    navigateTo(
        destination = CollateralDestination.CollateralBalanceDetail,
        arguments = listOf(NavArgument(COLLATERAL_ID, collateral.id))
    )
}

fun NavHostController.toRemoveCollateralCheckout() {
    navigateTo(CollateralDestination.RemoveCollateralCheckout)
}

fun NavHostController.toRemoveCollateralStatus() {
    navigateTo(CollateralDestination.RemoveCollateralStatus)
}

/**
 * Shared key for writing and reading the collateral id argument; both sides must use this
 * constant.
 */
private const val COLLATERAL_ID = "COLLATERAL_ID"
