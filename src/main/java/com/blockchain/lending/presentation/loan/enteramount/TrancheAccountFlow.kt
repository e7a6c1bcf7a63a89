/*
 * Cold flow that, on each collection, routes the invalidate flow through a
 * TrancheAccountCollector, turning every signal into the current tranche/collateral-account pair
 * or null.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.coincore.CryptoAccount
import com.blockchain.lending.LendingTranche
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TrancheAccountFlow(
    private val flow: Flow<LoanEnterAmountViewModel.NewConfigurationInvalidate>,
    private val model: LoanEnterAmountViewModel
) : Flow<Pair<LendingTranche, CryptoAccount>?> {
    override suspend fun collect(collector: FlowCollector<Pair<LendingTranche, CryptoAccount>?>) {
        flow.collect(
            TrancheAccountCollector(collector, model)
        )
    }
}
