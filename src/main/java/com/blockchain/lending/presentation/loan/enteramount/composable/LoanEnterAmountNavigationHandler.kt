package com.blockchain.lending.presentation.loan.enteramount.composable

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountNavigation
import com.blockchain.lending.presentation.navigation.toBorrowAccounts
import com.blockchain.lending.presentation.navigation.toCollateralAccounts
import com.blockchain.lending.presentation.navigation.toLoanCheckout
import com.blockchain.tokenallowance.navigation.toTokenAllowance
import com.blockchain.transactions.receive.navigation.toReceiveAccountDetail

/**
 * Where the amount step leads: the account sheets (their pick comes back through the amount step's
 * [entry]'s saved state), the checkout, the collateral account's receive, or a token collateral's
 * approval.
 */
internal fun NavHostController.onLoanEnterAmountNavigation(
    event: LoanEnterAmountNavigation,
    entry: NavBackStackEntry?
) {
    when (event) {
        is LoanEnterAmountNavigation.Checkout -> toLoanCheckout(
            trancheId = event.trancheId,
            collateralAccountId = event.collateralAccountId,
            borrowAccountId = event.borrowAccountId,
            amount = event.amount,
            lendingTypeOfAmount = event.lendingTypeOfAmount
        )
        is LoanEnterAmountNavigation.CollateralAccounts ->
            toCollateralAccounts(event.preselectedTerm, event.preselectedBorrowNetworkTicker)
        is LoanEnterAmountNavigation.BorrowAccounts ->
            toBorrowAccounts(event.preselectedTerm, event.preselectedCollateralNetworkTicker)
        is LoanEnterAmountNavigation.Deposit -> toReceiveAccountDetail(event.account)
        is LoanEnterAmountNavigation.TokenAllowance -> {
            // the approval's status comes back to this entry: an earlier one is cleared first
            entry?.savedStateHandle?.set("ALLOWANCE_TRANSACTION_STATUS", null)
            toTokenAllowance(assetNetworkTicker = event.currency.networkTicker, address = event.spenderAddress)
        }
    }
}
