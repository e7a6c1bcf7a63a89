/*
 * Watches invalidate signals and hands each new lending-type/configuration pair to a fresh
 * ConfigurationChangeHandler, suspending for as long as the source flow runs.
 */
package com.blockchain.lending.presentation.loan.enteramount

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull

internal class ConfigurationObserver(
    private val configurationFlow: Flow<LoanEnterAmountViewModel.NewConfigurationInvalidate>,
    private val model: LoanEnterAmountViewModel
) {
    suspend fun observe() {
        ConfigurationFlow(
            configurationFlow,
            model
        ).filterNotNull()
            .distinctUntilChangedBy { it.first.name + it.second.key }.collectLatest { configuration ->
                ConfigurationChangeHandler(model).handle(configuration)
            }
    }
}
