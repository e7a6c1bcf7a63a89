/*
 * Maps a stream of live users to the withdrawable amount in each user's summary, one emission per
 * upstream value.
 */
package com.blockchain.perps.domain.positions

import com.blockchain.perps.domain.user.LiveUser
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class PositionTransactionWithdrawableFlow(
    private val source: Flow<LiveUser>,
) : Flow<Money> {
    override suspend fun collect(collector: FlowCollector<Money>) {
        source.collect {
            collector.emit(it.summary.withdrawable)
        }
    }
}
