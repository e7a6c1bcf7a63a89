/*
 * Passes the transaction to updateFiatExchangeRatesIfNeeded, which fetches the fee currency's rate
 * when needed.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.raltarex.domain.DexTransaction

private fun PerpsDefiDepositEnterAmountViewModel.updateFiatRatesOnTransaction(transaction: DexTransaction) {
    updateFiatExchangeRatesIfNeeded(transaction)
}
