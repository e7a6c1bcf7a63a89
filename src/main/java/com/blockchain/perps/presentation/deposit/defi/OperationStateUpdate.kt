/*
 * Replaces the operation in progress in view model state with the one given.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.raltarex.domain.DexOperation

private fun PerpsDefiDepositEnterAmountViewModel.operationStateUpdate(operation: DexOperation) {
    updateState {
        it.copy(operationInProgress = operation)
    }
}
