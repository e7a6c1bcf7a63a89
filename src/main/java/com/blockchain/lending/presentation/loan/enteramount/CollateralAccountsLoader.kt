/*
 * Loads collateral accounts, grouped by lending account state, through the view model's lending
 * service, in the same way as the borrow loader.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.lending.LendingAccountState
import com.blockchain.outcome.Outcome

internal class CollateralAccountsLoader(
    private val viewModel: LoanEnterAmountViewModel,
) {
    /**
     * Passes null for both collateralAccounts arguments.
     */
    suspend fun load(): Outcome<Exception, Map<LendingAccountState, List<CryptoAccountWithBalance>>> =
        viewModel.lendingService.collateralAccounts(null, null)
}
