/*
 * Turns each invalidate signal into a snapshot of model state: the lending type of the last
 * changed input paired with the loaded configuration, or null if either is missing.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.data.dataOrNull
import com.blockchain.lending.LendingType
import kotlinx.coroutines.flow.FlowCollector

internal class ConfigurationCollector(
    private val collector: FlowCollector<Pair<LendingType, LoanEnterAmountConfiguration>?>,
    private val model: LoanEnterAmountViewModel
) : FlowCollector<LoanEnterAmountViewModel.NewConfigurationInvalidate> {
    override suspend fun emit(value: LoanEnterAmountViewModel.NewConfigurationInvalidate) {
        val inputOfLastAmountChanged = model.modelState.inputOfLastAmountChanged
        val selectedTrancheConfiguration = model.modelState.configuration.dataOrNull()
        // The signal's own value is never read, and null is emitted rather than skipped, so each
        // signal yields exactly one downstream value.
        collector.emit(
            if (inputOfLastAmountChanged != null && selectedTrancheConfiguration != null) {
                inputOfLastAmountChanged to selectedTrancheConfiguration
            } else null
        )
    }
}
