/*
 * Loads borrow accounts for an optional preselected term and collateral network ticker, and stores
 * the outcome in the shared lending-accounts screen state. On LoadData, the service result is
 * converted to a data resource and merged into the current accounts.
 */
package com.blockchain.lending.presentation.loan.accounts.borrow

import com.blockchain.data.updateDataWith
import com.blockchain.lending.DefiLendingService
import com.blockchain.lending.presentation.loan.accounts.LendingAccountsIntent
import com.blockchain.lending.presentation.loan.accounts.LendingAccountsModelState
import com.blockchain.lending.presentation.loan.accounts.LendingAccountsViewModel
import com.blockchain.outcome.toDataResource

class BorrowAccountsViewModel(
    private val preselectedTerm: Long?,
    private val preselectedCollateralNetworkTicker: String?,
    private val lendingService: DefiLendingService
) : LendingAccountsViewModel() {

    override suspend fun handleIntent(
        modelState: LendingAccountsModelState,
        intent: LendingAccountsIntent
    ) {
        when (intent) {
            LendingAccountsIntent.LoadData -> {
                lendingService.borrowAccounts(
                    preselectedTerm,
                    preselectedCollateralNetworkTicker
                )
                    .toDataResource()
                    .let { accountsResource ->
                        updateState {
                            // copy leaves every other state field, such as supportedTickers,
                            // untouched; only accounts is replaced, via updateDataWith with the
                            // new resource.
                            copy(
                                accounts = accounts.updateDataWith(accountsResource)
                            )
                        }
                    }
            }
        }
    }
}
