/*
 * Picks the operation to show after a transaction update. Price fetching starts only from None,
 * using the input amount of the first transaction the processor's flow yields, and ends only from
 * PriceFetching. Any other case keeps the current operation, so ExecutingTransaction is left in
 * place.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.raltarex.domain.DexOperation
import kotlinx.coroutines.flow.first

private suspend fun PerpsDefiDepositEnterAmountViewModel.operationForTxUpdate(isPriceFetching: Boolean): DexOperation {
    val operation = when {
        isPriceFetching && modelState.operationInProgress == DexOperation.None ->
            DexOperation.PriceFetching(
                amount = txProcessor.transaction.first().inputAmount!!
            )

        !isPriceFetching && modelState.operationInProgress is DexOperation.PriceFetching -> DexOperation.None
        else -> modelState.operationInProgress
    }
    return operation
}
