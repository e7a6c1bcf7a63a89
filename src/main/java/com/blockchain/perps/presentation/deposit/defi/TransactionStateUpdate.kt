/*
 * Stores each upstream transaction as dexTransaction in view model state, then navigates to
 * completion only when its result holds a success. A failed or absent result only updates the
 * state.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.blockchain.outcome.getOrNull
import com.raltarex.domain.DexTransaction

private fun PerpsDefiDepositEnterAmountViewModel.transactionStateUpdate(upstream: DexTransaction) {
    updateState {
        it.copy(
            dexTransaction = upstream
        )
    }

    // A successful transaction result completes the flow
    upstream.txResult?.let { txResult ->
        txResult.getOrNull()?.let {
            navigate(EnterAmountNavEvent.TransactionCompleted)
        }
    }
}
