/*
 * Registers the lending screens as destinations on a navigation graph: the borrow steps, the loan
 * list and detail, interest history, activity, and the repay steps. All of them except the two
 * status destinations render inside ChromeSingleScreen. Every back action goes through the
 * supplied BackNavigation together with the destination's back-stack entry. Borrow and repay
 * screens also get a close action bound to the NavHostController read from
 * LocalNavControllerProvider. Destinations that need an id read it from the entry's arguments, and
 * most of them throw when it is absent.
 */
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

fun NavGraphBuilder.lendingBorrowGraph(
    navigation: BackNavigation
) {
    // navGraph is this destination's back-stack entry. The back lambda is remembered with
    // navigation and that entry as keys, so the screen gets the same callback instance across
    // recompositions until either key changes.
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

    composable(LoanDestination.BorrowCheckout) { navGraph ->
        val navController = LocalNavControllerProvider.current
        ChromeSingleScreen {
            BorrowCheckout(
                onBack = remember(navigation, navGraph) { { navigation.navigateBack(navGraph) } },
                onClose = remember(navController) { navController::closeBorrowFlow }
            )
        }
    }

    // Unlike the other destinations, the status screen is not wrapped in ChromeSingleScreen and
    // receives no back or close callbacks.
    composable(LoanDestination.BorrowStatus) {
        BorrowTransactionStatus()
    }

    // The loan list gets only a back action; it has no flow to close.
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

    // The repay screens are wired like the borrow screens, except that onClose is bound to
    // closeRepayFlow instead of closeBorrowFlow.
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

    // Like BorrowStatus, this destination renders bare, with no ChromeSingleScreen and no
    // callbacks.
    composable(LoanDestination.RepayStatus) {
        RepayTransactionStatus()
    }
}
