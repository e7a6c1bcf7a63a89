/*
 * Takes each live user update and forwards only its summary's withdrawable amount to the wrapped
 * collector.
 */
package com.blockchain.perps.domain.withdrawals

import com.blockchain.perps.domain.user.LiveUser

import info.blockchain.balance.Money

import kotlinx.coroutines.flow.FlowCollector

class WithdrawableCollector(private val collector: FlowCollector<Money>) :
    FlowCollector<LiveUser> {
    override suspend fun emit(value: LiveUser) {
        collector.emit(value.summary.withdrawable)
    }
}
