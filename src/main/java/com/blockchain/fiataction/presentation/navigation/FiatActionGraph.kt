package com.blockchain.fiataction.presentation.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.fiataction.FiatAction
import com.blockchain.fiataction.presentation.deposit.checkout.composable.FiatDepositCheckout
import com.blockchain.fiataction.presentation.enteramount.composable.FiatActionEnterAmount
import com.blockchain.fiataction.presentation.status.composable.FiatActionStatus
import com.blockchain.navigation.NavArgument
import info.blockchain.balance.FiatCurrency

/**
 * Fiat deposits and withdrawals: the amount and the linked method, then the status of the payment.
 * [toFiatDeposit] and [toFiatWithdraw] start them, with the currency and the linked bank when known.
 */
fun NavGraphBuilder.fiatActionGraph(
    backNavigation: BackNavigation,
) {
    val optionalArgs = listOf(ARG_FIAT_CURRENCY, ARG_LINKED_BANK_ID).map {
        navArgument(it) {
            type = NavType.StringType
            nullable = true
            defaultValue = null
        }
    }

    composable(FiatActionDestination.Deposit, arguments = optionalArgs) { entry ->
        ChromeSingleScreen {
            FiatActionEnterAmount(
                action = FiatAction.Deposit,
                currencyTicker = entry.getComposeArgument(ARG_FIAT_CURRENCY),
                linkedBankId = entry.getComposeArgument(ARG_LINKED_BANK_ID),
                onBackPressed = { backNavigation.navigateBack(entry) }
            )
        }
    }

    composable(FiatActionDestination.Withdraw, arguments = optionalArgs) { entry ->
        ChromeSingleScreen {
            FiatActionEnterAmount(
                action = FiatAction.Withdraw,
                currencyTicker = entry.getComposeArgument(ARG_FIAT_CURRENCY),
                linkedBankId = entry.getComposeArgument(ARG_LINKED_BANK_ID),
                onBackPressed = { backNavigation.navigateBack(entry) }
            )
        }
    }

    composable(FiatActionDestination.DepositCheckout) { entry ->
        ChromeSingleScreen {
            FiatDepositCheckout(
                onBackPressed = { backNavigation.navigateBack(entry) },
                onClose = { backNavigation.navigateBack(entry) }
            )
        }
    }

    composable(FiatActionDestination.Status) { entry ->
        ChromeSingleScreen {
            FiatActionStatus(onClose = { backNavigation.navigateBack(entry) })
        }
    }
}

private fun fiatActionArgs(currency: FiatCurrency?, linkedBankId: String?) = listOfNotNull(
    currency?.let { NavArgument(ARG_FIAT_CURRENCY, it.networkTicker) },
    linkedBankId?.let { NavArgument(ARG_LINKED_BANK_ID, it) },
)

fun NavController.toFiatDeposit(currency: FiatCurrency?, linkedBankId: String?) =
    navigateTo(FiatActionDestination.Deposit, fiatActionArgs(currency, linkedBankId))

fun NavController.toFiatWithdraw(currency: FiatCurrency?, linkedBankId: String?) =
    navigateTo(FiatActionDestination.Withdraw, fiatActionArgs(currency, linkedBankId))

@JvmName("openFiatDeposit")
fun toFiatDeposit(navController: NavController, currency: FiatCurrency?, linkedBankId: String?) =
    navController.toFiatDeposit(currency, linkedBankId)

@JvmName("openFiatWithdraw")
fun toFiatWithdraw(navController: NavController, currency: FiatCurrency?, linkedBankId: String?) =
    navController.toFiatWithdraw(currency, linkedBankId)

/** After the amount: a deposit's checkout. */
internal fun NavController.toFiatDepositCheckout() = navigateTo(FiatActionDestination.DepositCheckout)

/**
 * The status of the deposit or withdrawal being made, the screens that led to it left behind: its
 * Done goes back to where the deposit or withdrawal started.
 */
internal fun NavController.toFiatActionStatus() = navigateTo(FiatActionDestination.Status) {
    val start = currentBackStack.value.lastOrNull {
        it.destination.route == FiatActionDestination.Deposit.route || it.destination.route == FiatActionDestination.Withdraw.route
    }
    (start?.destination?.id ?: currentDestination?.id)?.let { popUpTo(it) { inclusive = true } }
}
