/*
 * Loads the data behind the collateral account picker. A LoadData intent starts two independent
 * coroutines in viewModelScope. One fetches collateral accounts filtered by the preselected term
 * and borrow network ticker. The other derives the collateral tickers from the lending tranches.
 * Each coroutine writes only its own field of the shared state, so they may finish in either
 * order.
 */
package com.blockchain.lending.presentation.loan.accounts.collateral

import androidx.lifecycle.viewModelScope
import com.blockchain.data.firstOutcome
import com.blockchain.data.mapData
import com.blockchain.data.updateDataWith
import com.blockchain.lending.DefiLendingService
import com.blockchain.lending.presentation.loan.accounts.LendingAccountsIntent
import com.blockchain.lending.presentation.loan.accounts.LendingAccountsModelState
import com.blockchain.lending.presentation.loan.accounts.LendingAccountsViewModel
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

internal class CollateralAccountsViewModel(
    private val preselectedTerm: Long?,
    private val preselectedBorrowNetworkTicker: String?,
    private val lendingService: DefiLendingService
) : LendingAccountsViewModel() {

    override suspend fun handleIntent(modelState: LendingAccountsModelState, intent: LendingAccountsIntent) {
        when (intent) {
            LendingAccountsIntent.LoadData -> loadData()
        }
    }

    private fun loadData() {
        viewModelScope.launch {
            val accounts = lendingService.collateralAccounts(
                preselectedTerm = preselectedTerm,
                preselectedBorrowNetworkTicker = preselectedBorrowNetworkTicker
            ).toDataResource()
            // The fetched result is merged into the current accounts resource with updateDataWith
            // rather than replacing the whole state.
            updateState {
                it.copy(accounts = it.accounts.updateDataWith(accounts))
            }
        }
        viewModelScope.launch {
            // Only the first outcome of the tranches stream is used, so later emissions do not
            // change the tickers. Tranches sharing a collateral display ticker collapse to one
            // entry: two tranches backed by ETH yield ["ETH"].
            val supportedTickers = lendingService.tranches()
                .mapData { it.map { tranche -> tranche.collateralAsset.displayTicker }.distinct() }
                .firstOutcome()
            // falls back to no tickers when loading the tranches fails
            updateState {
                it.copy(supportedTickers = supportedTickers.getOrDefault(emptyList()))
            }
        }
    }
}
