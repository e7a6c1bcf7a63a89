/*
 * After repayment accounts are chosen, loads collateral fees, fetches the selected currency's
 * token allowance for the tranche, and sets up the transaction.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.lending.DefiLoan

internal fun LoanRepayViewModel.onRepaymentAccountsSelected(accounts: RepaymentAccounts, loan: DefiLoan.Open) {
    loadCollateralFees(loan)
    fetchRepaymentTokenAllowance(
        repaymentAsset = accounts.selectedAccount.account.currency,
        tranche = loan.tranche
    )
    setupTransaction(loan, accounts.selectedAccount)
}
