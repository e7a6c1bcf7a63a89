/*
 * Loads borrow accounts, grouped by lending account state, through the view model's lending
 * service.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.lending.LendingAccountState
import com.blockchain.outcome.Outcome

internal class BorrowAccountsLoader(
    private val viewModel: LoanEnterAmountViewModel,
) {
    /**
     * Passes null for both borrowAccounts arguments and returns its Outcome unchanged.
     */
    suspend fun load(): Outcome<Exception, Map<LendingAccountState, List<CryptoAccountWithBalance>>> =
        viewModel.lendingService.borrowAccounts(null, null)
}
