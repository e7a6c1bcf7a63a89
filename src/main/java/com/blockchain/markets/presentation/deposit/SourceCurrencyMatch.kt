/*
 * Checks whether a transaction's source currency equals that of the source account loaded in the
 * model state.
 */
package com.blockchain.markets.presentation.deposit

import com.blockchain.data.dataOrNull
import com.raltarex.domain.DexTransaction

internal fun isSourceCurrencyMatch(transaction: DexTransaction, modelState: EnterAmountModelState): Boolean {
    val tx = transaction.sourceAccount.currency
    return tx == modelState.sourceAccount.dataOrNull()?.currency
}
