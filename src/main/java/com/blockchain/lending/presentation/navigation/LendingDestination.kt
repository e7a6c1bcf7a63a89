package com.blockchain.lending.presentation.navigation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

/**
 * The screens of [lendingGraph], DeFi (tranche) lending: originate (the amount, the collateral and
 * borrow account sheets, the checkout and its status), the loan history, and repay (with its status
 * and the repayment-in-progress sheet). Optional arguments stand in the query.
 */
enum class LendingDestination(override val route: String) : ComposeNavigationDestination {
    LoanEnterAmount("DEFI_LENDING_LOAN_ENTER_AMOUNT?TICKER=${"TICKER".wrappedArg()}"),
    CollateralAccounts("DEFI_LENDING_COLLATERAL_ACCOUNTS?TERM=${"TERM".wrappedArg()}&TICKER=${"TICKER".wrappedArg()}"),
    BorrowAccounts("DEFI_LENDING_BORROW_ACCOUNTS?TERM=${"TERM".wrappedArg()}&TICKER=${"TICKER".wrappedArg()}"),
    LoanCheckout(
        "DEFI_LENDING_LOAN_CHECKOUT/${"TRANCHE_ID".wrappedArg()}/${"COLLATERAL_ACC_ID".wrappedArg()}/" +
            "${"BORROW_ACC_ID".wrappedArg()}/${"AMOUNT".wrappedArg()}/${"LENDING_TYPE_OF_AMOUNT".wrappedArg()}"
    ),
    LoanStatus("DEFI_LENDING_LOAN_STATUS/${"TICKER".wrappedArg()}/${"IS_SUCCESSFUL".wrappedArg()}"),
    LoanHistory("DEFI_LENDING_LOAN_HISTORY"),
    RepayLoan("DEFI_LENDING_REPAY_LOAN/${"LOAN_ID".wrappedArg()}"),
    RepayLoanStatus("DEFI_LENDING_REPAY_LOAN_STATUS/${"TICKER".wrappedArg()}/${"STATUS".wrappedArg()}"),
    RepaymentInProgress("DEFI_LENDING_REPAYMENT_IN_PROGRESS/${"TICKER".wrappedArg()}?EXPLORER_URL=${"EXPLORER_URL".wrappedArg()}")
}
