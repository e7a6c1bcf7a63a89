/*
 * Starts a reload of the collateral spendable balance whenever the selected tranche or the
 * collateral account changes. Each configuration event becomes a tranche/account pair read from
 * the current model state, not from the event itself. When either value is missing, the pending
 * load is cancelled and the balance and errors are cleared. Otherwise, each new pair first resets
 * the balance and errors and then starts a load.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountViewModel.NewConfigurationInvalidate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

private suspend fun LoanEnterAmountViewModel.collectTrancheAccounts(
    configurationFlow: Flow<NewConfigurationInvalidate>
) {
    val trancheAccounts = configurationFlow.map {
        val maybeLoanProfile = modelState.selectedTranche
        val maybeAccount: CryptoAccountWithBalance? =
            modelState.configuration.dataOrNull()?.collateral?.account
        // The pair is null when either the tranche or the collateral account is missing.
        if (maybeLoanProfile == null || maybeAccount == null) {
            null
        } else {
            maybeLoanProfile to maybeAccount
        }
    }

    trancheAccounts
        .onEach {
            // No tranche selected: stop loading the balance and clear the collateral input
            if (it?.first == null) {
                // This branch also runs when only the collateral account is missing, because the
                // pair is null in that case too.
                loadCollateralSpendableBalanceJob?.cancel()
                updateState { state ->
                    state.copy(
                        configuration = state.configuration.map { configuration ->
                            configuration.copy(
                                collateral = configuration.collateral.copy(spendableBalance = null),
                                errors = emptySet()
                            )
                        }
                    )
                }
            }
        }
        .distinctUntilChangedBy {
            // Deduplication runs before nulls are filtered out, so a null event breaks the run: if
            // the same tranche and account then reappear, the balance is loaded again.
            it?.first?.address + it?.second?.account?.id
        }
        .filterNotNull()
        .collectLatest {
            // collectLatest cancels the handling of an older pair when a newer one arrives, so
            // only the latest pair finishes loading.
            val (tranche, account) = it
            // The stale balance and errors are cleared before loading, so old values don't show
            // while the new balance loads.
            updateState { state ->
                state.copy(
                    configuration = state.configuration.map { configuration ->
                        configuration.copy(
                            collateral = configuration.collateral.copy(spendableBalance = null),
                            errors = emptySet()
                        )
                    }
                )
            }
            loadCollateralSpendableBalance(account, tranche)
        }
}
