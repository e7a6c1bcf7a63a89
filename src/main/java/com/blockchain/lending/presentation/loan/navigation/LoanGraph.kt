package com.blockchain.lending.presentation.loan.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.lending.Loan
import com.blockchain.lending.LoanAsset
import com.blockchain.lending.presentation.activity.LendingActivity
import com.blockchain.lending.presentation.activity.detail.LendingActivityDetail
import com.blockchain.lending.presentation.loan.balance.detail.LoanDetail
import com.blockchain.lending.presentation.loan.balance.interesthistory.InterestHistory
import com.blockchain.lending.presentation.loan.balance.list.Loans
import com.blockchain.lending.presentation.loan.borrow.BorrowTransaction
import com.blockchain.lending.presentation.loan.borrow.borrowScope
import com.blockchain.lending.presentation.loan.borrow.checkout.BorrowCheckout
import com.blockchain.lending.presentation.loan.borrow.eligibility.BorrowEligibilityCheck
import com.blockchain.lending.presentation.loan.borrow.enteramount.BorrowEnterAmount
import com.blockchain.lending.presentation.loan.borrow.selectasset.SelectLoanAsset
import com.blockchain.lending.presentation.loan.repay.RepayTransaction
import com.blockchain.lending.presentation.loan.repay.repayScope
import com.blockchain.lending.presentation.loan.repay.checkout.RepayCheckout
import com.blockchain.lending.presentation.loan.repay.enteramount.RepayEnterAmount
import com.blockchain.navigation.NavArgument

// Pops the earliest borrow flow screen that is present in the back stack
fun NavHostController.closeBorrowFlow() {
    // The || chain stops at the first route found in the back stack; popping it inclusively also
    // removes every screen above it.
    popBackStack(LoanDestination.SelectLoanAsset.route, true) ||
        popBackStack(LoanDestination.BorrowEligibilityCheck.route, true) ||
        popBackStack(LoanDestination.BorrowEnterAmount.route, true)
}

/**
 * With inclusive false, enter amount stays on top and only the screens pushed after it are
 * removed.
 */
fun NavHostController.backToBorrowEnterAmount() {
    popBackStack(LoanDestination.BorrowEnterAmount.route, false)
}

/**
 * Repay has only one entry screen, so popping it inclusively leaves the whole repay flow.
 */
fun NavHostController.closeRepayFlow() {
    popBackStack(LoanDestination.RepayEnterAmount.route, true)
}

fun NavHostController.backToRepayEnterAmount() {
    popBackStack(LoanDestination.RepayEnterAmount.route, false)
}

fun NavGraphBuilder.lendingBorrowGraph(
    navigation: BackNavigation
) {
    // Each callback is remembered with the objects it captures as keys, so a new lambda is made
    // only when those objects change.
    composable(LoanDestination.SelectLoanAsset) { navGraph ->
        val navController = LocalNavControllerProvider.current
        ChromeSingleScreen {
            SelectLoanAsset(
                onBack = remember(navigation, navGraph) { { navigation.navigateBack(navGraph) } },
                onClose = remember(navController) { navController::closeBorrowFlow }
            )
        }
    }

    composable(LoanDestination.BorrowEligibilityCheck) { navGraph ->
        val navController = LocalNavControllerProvider.current
        ChromeSingleScreen {
            BorrowEligibilityCheck(
                onBack = remember(navigation, navGraph) { { navigation.navigateBack(navGraph) } },
                onClose = remember(navController) { navController::closeBorrowFlow }
            )
        }
    }

    composable(LoanDestination.BorrowEnterAmount) { navGraph ->
        val navController = LocalNavControllerProvider.current
        ChromeSingleScreen {
            BorrowEnterAmount(
                onBack = remember(navigation, navGraph) { { navigation.navigateBack(navGraph) } },
                onClose = remember(navController) { navController::closeBorrowFlow }
            )
        }
    }

    // By this point the eligibility check may already be gone (toBorrowEnterAmount removes it), so
    // closeBorrowFlow pops whichever entry screen is still present.
    composable(LoanDestination.BorrowCheckout) { navGraph ->
        val navController = LocalNavControllerProvider.current
        ChromeSingleScreen {
            BorrowCheckout(
                onBack = remember(navigation, navGraph) { { navigation.navigateBack(navGraph) } },
                onClose = remember(navController) { navController::closeBorrowFlow }
            )
        }
    }

    composable(LoanDestination.BorrowStatus) {
        BorrowTransactionStatus()
    }

    composable(LoanDestination.Loans) { navGraph ->
        ChromeSingleScreen {
            Loans(
                onBack = remember(navigation, navGraph) { { navigation.navigateBack(navGraph) } }
            )
        }
    }

    composable(LoanDestination.LoanDetail) { navGraph ->
        navGraph.arguments?.getComposeArgument("LOAN_ID")?.also {
            ChromeSingleScreen {
                LoanDetail(
                    loanId = it,
                    onBack = remember(navigation, navGraph) { { navigation.navigateBack(navGraph) } }
                )
            }
        } ?: error("loan id not provided")
    }

    composable(LoanDestination.InterestHistory) { navGraph ->
        navGraph.arguments?.getComposeArgument("LOAN_ID")?.also {
            ChromeSingleScreen {
                InterestHistory(
                    loanId = it,
                    onBack = remember(navigation, navGraph) { { navigation.navigateBack(navGraph) } }
                )
            }
        } ?: error("loan id not provided")
    }

    composable(LoanDestination.ActivityList) { navGraph ->
        val loanId = navGraph.arguments?.getComposeArgument("LOAN_ID")?.ifEmpty { null }
        ChromeSingleScreen {
            LendingActivity(
                loanId = loanId,
                onBack = remember(navigation, navGraph) { { navigation.navigateBack(navGraph) } }
            )
        }
    }

    composable(LoanDestination.ActivityDetail) { navGraph ->
        navGraph.arguments?.getComposeArgument("ACTIVITY_ID")?.also {
            ChromeSingleScreen {
                LendingActivityDetail(
                    activityId = it,
                    onBack = remember(navigation, navGraph) { { navigation.navigateBack(navGraph) } }
                )
            }
        } ?: error("activity id not provided")
    }

    composable(LoanDestination.RepayEnterAmount) { navGraph ->
        val navController = LocalNavControllerProvider.current
        ChromeSingleScreen {
            RepayEnterAmount(
                onBack = remember(navigation, navGraph) { { navigation.navigateBack(navGraph) } },
                onClose = remember(navController) { navController::closeRepayFlow }
            )
        }
    }

    composable(LoanDestination.RepayCheckout) { navGraph ->
        val navController = LocalNavControllerProvider.current
        ChromeSingleScreen {
            RepayCheckout(
                onBack = remember(navigation, navGraph) { { navigation.navigateBack(navGraph) } },
                onClose = remember(navController) { navController::closeRepayFlow }
            )
        }
    }

    composable(LoanDestination.RepayStatus) {
        RepayTransactionStatus()
    }
}

fun NavHostController.startBorrowFlow(loanAsset: LoanAsset) {
    // The scoped transaction is set up before navigating, so it already holds loanAsset when the
    // first borrow screen is composed.
    borrowScope.get<BorrowTransaction>().init(loanAsset)
    navigateTo(LoanDestination.BorrowEligibilityCheck)
}

fun NavHostController.startRepayFlow(loan: Loan) {
    // Same order as the borrow flow: init the transaction first, then open its first screen.
    repayScope.get<RepayTransaction>().init(loan)
    navigateTo(LoanDestination.RepayEnterAmount)
}

fun NavHostController.toSelectLoanAsset() {
    navigateTo(LoanDestination.SelectLoanAsset)
}

fun NavHostController.toBorrowEnterAmount() {
    navigateTo(LoanDestination.BorrowEnterAmount) {
        // Removing the eligibility check means back from enter amount does not return to a check
        // that has already passed.
        popUpTo(LoanDestination.BorrowEligibilityCheck.route) {
            inclusive = true
        }
    }
}

fun NavHostController.toBorrowCheckout() {
    navigateTo(LoanDestination.BorrowCheckout)
}

fun NavHostController.toBorrowStatus() {
    navigateTo(LoanDestination.BorrowStatus)
}

fun NavHostController.toRepayCheckout() {
    navigateTo(LoanDestination.RepayCheckout)
}

fun NavHostController.toRepayStatus() {
    navigateTo(LoanDestination.RepayStatus)
}
