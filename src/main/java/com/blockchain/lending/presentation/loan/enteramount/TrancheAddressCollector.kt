/*
 * Clears the collateral input state and errors whenever the selected tranche or the borrow account
 * changes. Each configuration event is mapped to a tranche/account pair built from the current
 * model state. The pair is then deduplicated by tranche address and account id.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.coincore.CryptoAccount
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountViewModel.NewConfigurationInvalidate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

private suspend fun LoanEnterAmountViewModel.collectTrancheAddresses(
    configurationFlow: Flow<NewConfigurationInvalidate>
) {
    configurationFlow
        .map {
            val tranche = modelState.selectedTranche
            // A borrow account that is not a CryptoAccount counts as missing, which makes the pair
            // null.
            val account = modelState.configuration.dataOrNull()?.borrow?.account?.account as? CryptoAccount
            if (tranche == null || account == null) {
                null
            } else {
                tranche to account
            }
        }
        .onEach { configurationFlowReconnect() }
        .filterNotNull()
        .distinctUntilChangedBy { (tranche, account) ->
            tranche.address + account.id
        }
        .collectLatest {
            updateState { state ->
                state.copy(
                    configuration = state.configuration.map { configuration ->
                        configuration.copy(
                            collateral = configuration.collateral.copy(inputState = null),
                            errors = emptySet()
                        )
                    }
                )
            }
        }
}
