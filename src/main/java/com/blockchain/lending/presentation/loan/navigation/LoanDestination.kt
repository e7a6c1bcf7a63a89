package com.blockchain.lending.presentation.loan.navigation

import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.blockchain.lending.Loan
import com.blockchain.navigation.NavArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

/** The screens of [lendingBorrowGraph]: the dashboard, borrow, the loans and their history, repay. */
enum class LoanDestination(override val route: String) : ComposeNavigationDestination {
    Dashboard("LENDING_DASHBOARD"),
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
