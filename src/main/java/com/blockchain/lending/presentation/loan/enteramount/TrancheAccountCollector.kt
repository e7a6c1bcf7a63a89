/*
 * Maps each invalidate signal to the model's selected tranche paired with the collateral crypto
 * account from the loaded configuration. It emits null when the tranche, the configuration or any
 * step of the account chain is absent.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.coincore.CryptoAccount
import com.blockchain.data.dataOrNull
import com.blockchain.lending.LendingTranche
import kotlinx.coroutines.flow.FlowCollector

internal class TrancheAccountCollector(
    private val collector: FlowCollector<Pair<LendingTranche, CryptoAccount>?>,
    private val model: LoanEnterAmountViewModel
) : FlowCollector<LoanEnterAmountViewModel.NewConfigurationInvalidate> {
    override suspend fun emit(value: LoanEnterAmountViewModel.NewConfigurationInvalidate) {
        val selectedTranche = model.modelState.selectedTranche
        val selectedTrancheConfiguration = model.modelState.configuration.dataOrNull()

        collector.emit(
            selectedTranche?.let {
                // The inner it (the account) shadows the outer one, so the pair names
                // selectedTranche explicitly.
                selectedTrancheConfiguration?.collateral?.account?.account?.let {
                    selectedTranche to it
                }
            }
        )
    }
}
