/*
 * Presents a Flow of LiveUser as a Flow of Money. Each call to collect starts collecting the
 * source flow and maps every user to its balance through a BalanceMappingCollector.
 */
package com.blockchain.predictions.domain.withdrawals

import com.blockchain.predictions.domain.liveservice.LiveUser
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BalanceMappingFlow(
    private val flow: Flow<LiveUser>,
) : Flow<Money> {

    override suspend fun collect(
        collector: FlowCollector<Money>
    ) {
        flow.collect(
            BalanceMappingCollector(
                collector
            )
        )
    }
}
