/*
 * Cold flow that, on each collection, collects the invalidate flow through a
 * ConfigurationCollector, so every signal becomes a type/configuration pair or null read from the
 * model at that moment.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.lending.LendingType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConfigurationFlow(
    private val flow: Flow<LoanEnterAmountViewModel.NewConfigurationInvalidate>,
    private val model: LoanEnterAmountViewModel
) : Flow<Pair<LendingType, LoanEnterAmountConfiguration>?> {
    override suspend fun collect(collector: FlowCollector<Pair<LendingType, LoanEnterAmountConfiguration>?>) {
        flow.collect(
            ConfigurationCollector(collector, model)
        )
    }
}
