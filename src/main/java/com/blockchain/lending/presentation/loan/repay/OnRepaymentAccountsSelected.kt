package com.blockchain.lending.presentation.loan.repay

import com.blockchain.lending.Loan

/**
 * Fees, token allowance and transaction setup all use the same selected account and tranche.
 */
internal fun LoanRepayViewModel.onRepaymentAccountsSelected(accounts: RepaymentAccounts, loan: Loan.Open) {
    loadCollateralFees(loan)
    fetchRepaymentTokenAllowance(
        repaymentAsset = accounts.selectedAccount.account.currency,
        tranche = loan.tranche
    )
    setupTransaction(loan, accounts.selectedAccount)
}
