/*
 * Maps the deposit model state to its action button state by checking cases in a fixed order,
 * where the first match wins.
 */
@file:JvmName("EnterAmountModelStateKt")

package com.blockchain.markets.presentation.deposit

import com.raltarex.domain.DexOperation
import com.raltarex.domain.isBlockingTransaction

fun EnterAmountModelState.actionButtonState(): ActionButtonState {
    if (transaction == null) return ActionButtonState.INVISIBLE

    val isIdle = operationInProgress == DexOperation.None
    val isQuote = transaction.quote != null
    val hasErrors = transaction.txErrors.any { isBlockingTransaction(it) }
    // Loading is checked before errors, so a transaction with blocking errors still shows loading
    // while a price fetch or execution runs.
    return if (operationInProgress is DexOperation.PriceFetching ||
        operationInProgress == DexOperation.ExecutingTransaction
    ) {
        ActionButtonState.LOADING
    } else if (hasErrors) {
        ActionButtonState.INVISIBLE
    } else if (isIdle && isQuote && transaction.quote?.validationSkipped != true &&
        (transaction.inputAmount?.isPositive() == true)
    ) {
        ActionButtonState.ENABLED
    } else ActionButtonState.DISABLED
}
