/*
 * Turns a flow of live users into a flow of withdrawable amounts: each collect call collects the
 * user flow through WithdrawableCollector.
 */
package com.blockchain.perps.domain.withdrawals

import com.blockchain.perps.domain.user.LiveUser

import info.blockchain.balance.Money

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WithdrawableFlow(private val flow: Flow<LiveUser>) : Flow<Money> {
    override suspend fun collect(collector: FlowCollector<Money>) {
        flow.collect(WithdrawableCollector(collector))
    }
}
