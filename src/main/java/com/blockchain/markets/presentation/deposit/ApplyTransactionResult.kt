/*
 * Stores the latest transaction in the view model state first, then navigates to the completion
 * event only when its result holds a SuccessResult.
 */
package com.blockchain.markets.presentation.deposit

import com.blockchain.outcome.getOrNull
import com.raltarex.domain.DexTransaction
import com.raltarex.domain.SuccessResult

internal fun DefiDepositEnterAmountViewModel.applyTransactionResult(transaction: DexTransaction) {
    updateState { it.copy(transaction = transaction) }
    if (transaction.txResult?.getOrNull() is SuccessResult) {
        navigate(EnterAmountNavEvent.TransactionCompleted)
    }
}
