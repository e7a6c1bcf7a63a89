/*
 * Sets the state's operation in progress, copying every other field as is.
 */
package com.blockchain.markets.presentation.deposit

import com.raltarex.domain.DexOperation

internal fun DefiDepositEnterAmountViewModel.updateOperationInProgress(operation: DexOperation) {
    updateState { it.copy(operationInProgress = operation) }
}
