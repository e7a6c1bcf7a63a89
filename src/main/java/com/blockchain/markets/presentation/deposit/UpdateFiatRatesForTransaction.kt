/*
 * Forwards the transaction to the view model's conditional fiat exchange rate refresh.
 */
package com.blockchain.markets.presentation.deposit

import com.raltarex.domain.DexTransaction

internal fun DefiDepositEnterAmountViewModel.updateFiatRatesForTransaction(transaction: DexTransaction) {
    updateFiatExchangeRatesIfNeeded(transaction)
}
