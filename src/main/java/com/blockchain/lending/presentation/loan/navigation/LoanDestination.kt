package com.blockchain.lending.presentation.loan.navigation

import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.blockchain.lending.Loan
import com.blockchain.lending.LoanAsset
import com.blockchain.lending.presentation.loan.borrow.BorrowTransaction
import com.blockchain.lending.presentation.loan.borrow.borrowScope
import com.blockchain.lending.presentation.loan.repay.RepayTransaction
import com.blockchain.lending.presentation.loan.repay.repayScope
import com.blockchain.navigation.NavArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

/** The screens of [lendingBorrowGraph]: the dashboard, borrow, the loans and their history, repay. */
enum class LoanDestination(override val route: String) : ComposeNavigationDestination {
    Dashboard("LENDING_DASHBOARD"),
    Intro("LENDING_INTRO"),
    SelectLoanAsset("LENDING_SELECT_LOAN_ASSET"),
    BorrowEligibilityCheck("LENDING_BORROW_ELIGIBILITY_CHECK"),
    BorrowEnterAmount("LENDING_BORROW_ENTER_AMOUNT"),
    BorrowCheckout("LENDING_BORROW_CHECKOUT"),
    BorrowStatus("LENDING_BORROW_STATUS"),
    Loans("LENDING_LOANS"),
    LoanDetail("LENDING_LOAN_DETAIL/${"LOAN_ID".wrappedArg()}"),
    InterestHistory("LENDING_INTEREST_HISTORY/${"LOAN_ID".wrappedArg()}"),
    ActivityList("LENDING_ACTIVITY_LIST?LOAN_ID=${"LOAN_ID".wrappedArg()}"),
    ActivityDetail("LENDING_ACTIVITY_DETAIL/${"ACTIVITY_ID".wrappedArg()}"),
    RepayEnterAmount("LENDING_REPAY_ENTER_AMOUNT"),
    RepayCheckout("LENDING_REPAY_CHECKOUT"),
    RepayStatus("LENDING_REPAY_STATUS")
}

fun NavController.toLendingDashboard() = navigateTo(LoanDestination.Dashboard)

fun NavHostController.toLoans() {
    navigateTo(LoanDestination.Loans)
}

fun NavHostController.toLoanDetail(loan: Loan) {
    navigateTo(LoanDestination.LoanDetail, listOf(NavArgument("LOAN_ID", loan.id)))
}

fun NavHostController.toInterestHistory(loanId: String) {
    navigateTo(LoanDestination.InterestHistory, listOf(NavArgument("LOAN_ID", loanId)))
}

fun NavHostController.toActivityDetail(activityId: String) {
    navigateTo(LoanDestination.ActivityDetail, listOf(NavArgument("ACTIVITY_ID", activityId)))
}

fun NavHostController.toActivityList(loanId: String? = null) {
    // The argument must be a string, so a missing loan id is sent as empty and the ActivityList
    // entry maps it back to null.
    navigateTo(LoanDestination.ActivityList, listOf(NavArgument("LOAN_ID", loanId ?: "")))
}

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
