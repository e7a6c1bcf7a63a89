/*
 * Picks the operation state that follows a change in price fetching.
 */
package com.blockchain.markets.presentation.deposit

import com.raltarex.domain.DexOperation
import kotlinx.coroutines.flow.first

internal suspend fun DefiDepositEnterAmountViewModel.resolveOperationInProgress(
    fetching: Boolean,
    modelState: EnterAmountModelState
): DexOperation {
    return when {
        // Fetching starts only from None and waits for the processor's first transaction to take
        // its input amount; stopping clears only PriceFetching; any other case keeps the current
        // operation.
        fetching && modelState.operationInProgress == DexOperation.None -> {
            val transaction = txProcessor.transaction.first()
            DexOperation.PriceFetching(transaction.inputAmount)
        }

        !fetching && modelState.operationInProgress is DexOperation.PriceFetching -> {
            DexOperation.None
        }

        else -> modelState.operationInProgress
    }
}
