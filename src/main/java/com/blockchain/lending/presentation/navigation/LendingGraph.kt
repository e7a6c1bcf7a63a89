/*
 * Registers the lending flow's screens and bottom sheets on a navigation graph, and supplies
 * NavHostController extensions that navigate to each one with its arguments. Each `to...` helper
 * packs values into NavArgument entries under string keys, and the matching graph entry reads them
 * back by the same keys, so a key renamed on one side must be renamed on the other. The
 * loan-origination screens close by popping back through LoanEnterAmount, and the repay screens
 * close by popping back through RepayLoan. Several entries use `check`, which throws
 * IllegalStateException when a required argument or currency is absent.
 */
package com.blockchain.lending.presentation.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.NavArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.handCoin
import com.blockchain.componentlib.screen.StatusScreenBasicError
import com.blockchain.lending.LendingType
import com.blockchain.lending.presentation.loan.accounts.borrow.composable.BorrowAccounts
import com.blockchain.lending.presentation.loan.accounts.collateral.composable.CollateralAccounts
import com.blockchain.lending.presentation.loan.checkout.composable.LoanCheckout
import com.blockchain.lending.presentation.loan.enteramount.composable.LoanEnterAmount
import com.blockchain.lending.presentation.loan.loanhistory.composable.LoanHistory
import com.blockchain.lending.presentation.loan.repay.LoanRepayState
import com.blockchain.lending.presentation.loan.repay.composable.LoanRepay
import com.blockchain.lending.presentation.loan.repay.composable.LoanRepayStatus
import com.blockchain.lending.presentation.loan.repaymentinprogress.RepaymentInProgress
import com.blockchain.lending.presentation.loan.status.composable.LoanStatus
import com.blockchain.presentation.currency.rememberCurrency
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Pops LoanEnterAmount and everything above it, such as checkout and status, so the whole
 * origination flow leaves the stack in one step. If LoanEnterAmount is not on the back stack,
 * popBackStack returns false and nothing is popped.
 */
private fun NavHostController.closeOriginateLoan() {
    popBackStack(LendingDestination.LoanEnterAmount.route, inclusive = true)
}

/**
 * Same as closeOriginateLoan, but for the repay flow: pops RepayLoan and every entry above it,
 * including RepayLoanStatus.
 */
private fun NavHostController.closeRepayLoan() {
    popBackStack(LendingDestination.RepayLoan.route, inclusive = true)
}

/**
 * Back presses and sheet dismissals in every entry go through backNavigation with their own back
 * stack entry. Forward closes use the NavHostController taken from LocalNavControllerProvider.
 */
fun NavGraphBuilder.lendingGraph(
    backNavigation: BackNavigation,
) {

    composable(LendingDestination.LoanEnterAmount) { entry ->
        val navController = LocalNavControllerProvider.current
        // TICKER is optional. toLoanEnterAmount leaves the argument out when its ticker is null,
        // so LoanEnterAmount then receives null.
        val ticker = entry.arguments?.getComposeArgument("TICKER")
        ChromeSingleScreen {
            LoanEnterAmount(
                ticker = ticker,
                onBackClicked = { backNavigation.navigateBack(entry) },
                onStartTradingClick = navController::closeOriginateLoan
            )
        }
    }

    // The TERM string is converted with toLong, which throws NumberFormatException unless it is a
    // decimal integer. toCollateralAccounts only ever supplies a Long here. TICKER here carries
    // the borrow network ticker given to toCollateralAccounts.
    bottomSheet(LendingDestination.CollateralAccounts) { entry ->
        val term = entry.arguments?.getComposeArgument("TERM")?.toLong()
        val ticker = entry.arguments?.getComposeArgument("TICKER")
        ChromeBottomSheet(
            true,
            onDismiss = { backNavigation.navigateBack(entry) }
        ) {
            CollateralAccounts(
                term = term,
                ticker = ticker,
                navigateBack = { backNavigation.navigateBack(entry) }
            )
        }
    }

    // Mirrors CollateralAccounts, but here TICKER carries the collateral network ticker given to
    // toBorrowAccounts.
    bottomSheet(LendingDestination.BorrowAccounts) { entry ->
        val term = entry.arguments?.getComposeArgument("TERM")?.toLong()
        val ticker = entry.arguments?.getComposeArgument("TICKER")
        ChromeBottomSheet(
            true,
            onDismiss = { backNavigation.navigateBack(entry) }
        ) {
            BorrowAccounts(
                term = term,
                ticker = ticker,
                navigateBack = { backNavigation.navigateBack(entry) }
            )
        }
    }

    composable(LendingDestination.LoanCheckout) { entry ->
        val navController = LocalNavControllerProvider.current

        val trancheId = entry.arguments?.getComposeArgument("TRANCHE_ID")
        val collateralAccId = entry.arguments?.getComposeArgument("COLLATERAL_ACC_ID")
        val borrowAccId = entry.arguments?.getComposeArgument("BORROW_ACC_ID")
        val amount = entry.arguments?.getComposeArgument("AMOUNT")
        // The type is recovered by matching the enum constant's name. An unrecognised name yields
        // null, just like a missing argument, so either case leads to the error screen.
        val lendingTypeOfAmount = entry.arguments
            ?.getComposeArgument("LENDING_TYPE_OF_AMOUNT")
            ?.let { type ->
                LendingType.values().firstOrNull {
                    // Uses exact, case-sensitive name equality, which matches the
                    // `lendingTypeOfAmount.name` written by toLoanCheckout.
                    it.name == type
                }
            }

        // keys of the arguments that are missing, or null if all are present
        val nullArgs = mapOf(
            "TRANCHE_ID" to trancheId,
            "COLLATERAL_ACC_ID" to collateralAccId,
            "BORROW_ACC_ID" to borrowAccId,
            "AMOUNT" to amount,
            "LENDING_TYPE_OF_AMOUNT" to lendingTypeOfAmount
        ).filter { it.value == null }
            .keys
            .joinToString(", ")
            .takeIf { it.isNotEmpty() }

        // The keys are joined in insertion order, because mapOf keeps that order. If both
        // BORROW_ACC_ID and AMOUNT are missing, nullArgs is "BORROW_ACC_ID, AMOUNT". Any non-null
        // value here shows the error status screen instead of the checkout.
        nullArgs?.let { "LoanCheckout - null values: $it" }?.let {
            ChromeSingleScreen {
                // The error screen's action navigates back, so the user leaves the checkout
                // instead of seeing a partial form.
                StatusScreenBasicError(icon = Icons.handCoin) {
                    backNavigation.navigateBack(entry)
                }
            }
        } ?: ChromeSingleScreen {
            // nullArgs is null only when every argument is present
            LoanCheckout(
                trancheId = trancheId!!,
                collateralAccountId = collateralAccId!!,
                borrowAccountId = borrowAccId!!,
                amount = amount!!,
                lendingTypeOfAmount = lendingTypeOfAmount!!,
                navigateBack = { backNavigation.navigateBack(entry) },
                onComplete = navController::closeOriginateLoan
            )
        }
    }
    // The test tag requires IS_SUCCESSFUL to parse as a boolean, and check throws if it is missing.
    composable(
        destination = LendingDestination.LoanStatus,
        logTag = {
            val isSuccessful = it.getComposeArgument("IS_SUCCESSFUL")?.toBoolean()
            check(isSuccessful != null)
            if (isSuccessful) "BORROW_CONFIRMED_SCREEN" else "BORROW_ERROR_SCREEN"
        }
    ) { entry ->
        val navController = LocalNavControllerProvider.current
        // takeIf turns an empty ticker into null, so both an empty and an absent TICKER make the
        // following check throw.
        val ticker = entry.arguments?.getComposeArgument("TICKER")?.takeIf { it.isNotEmpty() }
        check(ticker != null)
        // String.toBoolean is true only for "true", ignoring case; any other string gives false.
        // Only a missing argument fails the check.
        val isSuccessful = entry.arguments?.getComposeArgument("IS_SUCCESSFUL")?.toBoolean()
        check(isSuccessful != null)
        // A ticker for which rememberCurrency yields null also fails the check and throws.
        val currency = rememberCurrency(ticker = ticker)
        check(currency != null)
        ChromeSingleScreen {
            // Closing pops through LoanEnterAmount, which ends the origination flow as a whole.
            LoanStatus(currency = currency, isSuccessful = isSuccessful, onClose = navController::closeOriginateLoan)
        }
    }

    // Takes no arguments; its back action is the only navigation it receives.
    composable(LendingDestination.LoanHistory) { entry ->
        ChromeSingleScreen {
            LoanHistory(
                navigateBack = { backNavigation.navigateBack(entry) }
            )
        }
    }

    composable(LendingDestination.RepayLoan) { entry ->
        val loanId = entry.arguments?.getComposeArgument("LOAN_ID")?.takeIf { it.isNotEmpty() }
        check(loanId != null)

        ChromeSingleScreen {
            LoanRepay(
                loanId = loanId,
                navigateBack = { backNavigation.navigateBack(entry) }
            )
        }
    }

    // The log tag depends on the repay state, and each state gets its own tag.
    composable(
        destination = LendingDestination.RepayLoanStatus,
        logTag = {
            val state = it.getComposeArgument("STATUS")?.let { status -> LoanRepayState.valueOf(status) }
            check(state != null)
            when (state) {
                LoanRepayState.Success -> "REPAYMENT_CONFIRMED_SCREEN"
                LoanRepayState.Failed -> "REPAYMENT_ERROR_SCREEN"
                LoanRepayState.AlreadyRepaid -> "REPAYMENT_ALREADY_REPAID_SCREEN"
                LoanRepayState.AlreadyDefaulted -> "REPAYMENT_ALREADY_DEFAULTED_SCREEN"
            }
        }
    ) { entry ->
        val navController = LocalNavControllerProvider.current
        val ticker = entry.arguments?.getComposeArgument("TICKER")?.takeIf { it.isNotEmpty() }
        check(ticker != null)
        // Parsed the same way as in logTag, so a name the tag accepted is accepted here too.
        val status = entry.arguments?.getComposeArgument("STATUS")?.let { LoanRepayState.valueOf(it) }
        check(status != null)
        val currency = rememberCurrency(ticker = ticker)
        check(currency != null)
        ChromeSingleScreen {
            // Closing pops through RepayLoan, so both the repay screen and this status screen
            // leave the stack.
            LoanRepayStatus(currency = currency, loanRepayState = status, onClose = navController::closeRepayLoan)
        }
    }

    // Both TICKER and a resolvable currency are required; EXPLORER_URL is optional and passes
    // through as null.
    bottomSheet(LendingDestination.RepaymentInProgress) { entry ->
        val ticker = entry.arguments?.getComposeArgument("TICKER")?.takeIf { it.isNotEmpty() }
        check(ticker != null)
        val asset = rememberCurrency(ticker)
        check(asset != null)
        val explorerUrl = entry.arguments?.getComposeArgument("EXPLORER_URL")

        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(entry) }
        ) {
            // Reverses the URLEncoder step in toRepaymentInProgress. For example, "a/b?c" is
            // passed as "a%2Fb%3Fc" and decoded back to "a/b?c" here.
            val decodedExplorerUrl = explorerUrl?.let {
                URLDecoder.decode(it, StandardCharsets.UTF_8.toString())
            }

            RepaymentInProgress(
                asset = asset,
                explorerUrl = decodedExplorerUrl,
                onDone = { backNavigation.navigateBack(entry) }
            )
        }
    }
}

/**
 * A null ticker omits the argument, because listOfNotNull drops the null entry.
 */
fun NavHostController.toLoanEnterAmount(ticker: String?) {
    navigateTo(
        destination = LendingDestination.LoanEnterAmount,
        listOfNotNull(ticker?.let { NavArgument("TICKER", it) })
    )
}

/**
 * Each preselection is sent only when non-null, and TERM is passed as a Long that the graph later
 * parses with toLong.
 */
fun NavHostController.toCollateralAccounts(
    preselectedTerm: Long?,
    preselectedBorrowNetworkTicker: String?
) {
    navigateTo(
        destination = LendingDestination.CollateralAccounts,
        listOfNotNull(
            preselectedTerm?.let { NavArgument("TERM", it) },
            preselectedBorrowNetworkTicker?.let { NavArgument("TICKER", it) }
        )
    )
}

fun NavHostController.toBorrowAccounts(
    preselectedTerm: Long?,
    preselectedCollateralNetworkTicker: String?,
) {
    navigateTo(
        destination = LendingDestination.BorrowAccounts,
        listOfNotNull(
            preselectedTerm?.let { NavArgument("TERM", it) },
            preselectedCollateralNetworkTicker?.let { NavArgument("TICKER", it) }
        )
    )
}

/**
 * Every argument is required, and the lending type is sent by its enum name so the graph can match
 * it back by name.
 */
fun NavHostController.toLoanCheckout(
    trancheId: String,
    collateralAccountId: String,
    borrowAccountId: String,
    amount: String,
    lendingTypeOfAmount: LendingType
) {
    navigateTo(
        destination = LendingDestination.LoanCheckout,
        listOfNotNull(
            NavArgument("TRANCHE_ID", trancheId),
            NavArgument("COLLATERAL_ACC_ID", collateralAccountId),
            NavArgument("BORROW_ACC_ID", borrowAccountId),
            NavArgument("AMOUNT", amount),
            NavArgument("LENDING_TYPE_OF_AMOUNT", lendingTypeOfAmount.name)
        )
    )
}

/**
 * The status shows the borrowed asset of [ticker] (its network ticker).
 */
fun NavHostController.toLoanStatus(
    ticker: String,
    isSuccessful: Boolean
) {
    // The ticker must be non-empty and must resolve through rememberCurrency, otherwise the
    // LoanStatus entry throws.
    navigateTo(
        destination = LendingDestination.LoanStatus,
        listOfNotNull(
            NavArgument("TICKER", ticker),
            NavArgument("IS_SUCCESSFUL", isSuccessful)
        )
    )
}

fun NavHostController.toLoanHistory() {
    navigateTo(destination = LendingDestination.LoanHistory)
}

fun NavHostController.toRepayLoan(loanId: String) {
    // The LoanStatus entry requires loanId to be non-empty; listOfNotNull has no effect here
    // because the single argument is never null.
    navigateTo(LendingDestination.RepayLoan, listOfNotNull(NavArgument("LOAN_ID", loanId)))
}

fun NavHostController.toRepayLoanStatus(ticker: String, state: LoanRepayState) {
    // The TICKER and STATUS values must meet the RepayLoanStatus entry's checks: a non-empty
    // ticker that resolves to a currency, and a known state name.
    navigateTo(
        destination = LendingDestination.RepayLoanStatus,
        listOfNotNull(
            NavArgument("TICKER", ticker),
            NavArgument("STATUS", state)
        )
    )
}

fun NavHostController.toRepaymentInProgress(ticker: String, explorerUrl: String?) {
    // The explorer URL is URL-encoded in UTF-8 before it becomes an argument, and the graph
    // decodes it the same way. When explorerUrl is null, the argument is left out.
    navigateTo(
        destination = LendingDestination.RepaymentInProgress,
        arguments = listOfNotNull(
            NavArgument("TICKER", ticker),
            explorerUrl?.let { NavArgument("EXPLORER_URL", URLEncoder.encode(it, StandardCharsets.UTF_8.toString())) }
        )
    )
}
