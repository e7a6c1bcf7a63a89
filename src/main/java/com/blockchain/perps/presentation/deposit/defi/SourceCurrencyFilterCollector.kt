package com.blockchain.perps.presentation.deposit.defi

import com.blockchain.data.dataOrNull
import com.raltarex.domain.DexTransaction
import kotlinx.coroutines.flow.FlowCollector

class SourceCurrencyFilterCollector(
    private val downstream: FlowCollector<DexTransaction>,
    private val model: PerpsDefiDepositEnterAmountViewModel
) : FlowCollector<DexTransaction> {

    /*
      Passes on only transactions whose source currency matches the currency
      of the currently selected source account
    */
    override suspend fun emit(value: DexTransaction) {
        val currentCurrency = value.sourceAccount.currency
        // Null while the source account has no data, so every transaction is dropped then.
        val modelAccountCurrency = model.modelState.sourceAccount.dataOrNull()?.currency

        // Mismatches are dropped, not buffered; the model state is read on each emission.
        if (currentCurrency == modelAccountCurrency) {
            downstream.emit(value)
        }
    }
}
