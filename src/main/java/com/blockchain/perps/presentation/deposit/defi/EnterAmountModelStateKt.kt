/*
 * Derives the action button state from the model's transaction and its running operation; with no
 * transaction the button is invisible.
 */
@file:JvmName("EnterAmountModelStateKt")

package com.blockchain.perps.presentation.deposit.defi

import com.raltarex.domain.DexOperation
import com.raltarex.domain.isBlockingTransaction

fun EnterAmountModelState.actionButtonState() =
    transaction?.let {
        val notWaitingQuote = operationInProgress == DexOperation.None
        val hasQuote = it.quote != null
        val hasBlockingTxError = it.txErrors.any { error -> error.isBlockingTransaction() }
        // A running price fetch or transaction execution takes priority and shows loading, even
        // when a blocking error exists.
        if (operationInProgress is DexOperation.PriceFetching ||
            operationInProgress == DexOperation.ExecutingTransaction
        ) {
            ActionButtonState.LOADING
        } else if (hasBlockingTxError) {
            ActionButtonState.INVISIBLE
        } else if (notWaitingQuote && hasQuote) {
            // A null or non-positive input amount keeps the button disabled even when a quote is
            // present.
            if (it.inputAmount?.isPositive == true) {
                ActionButtonState.ENABLED
            } else {
                ActionButtonState.DISABLED
            }
        } else {
            ActionButtonState.DISABLED
        }
    } ?: ActionButtonState.INVISIBLE
