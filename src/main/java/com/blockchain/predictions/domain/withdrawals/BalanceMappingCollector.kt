/*
 * Turns a collector of Money into a collector of LiveUser that forwards only each user's balance
 * downstream.
 */
package com.blockchain.predictions.domain.withdrawals

import com.blockchain.predictions.domain.liveservice.LiveUser
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.FlowCollector

class BalanceMappingCollector(
    private val collector: FlowCollector<Money>,
) : FlowCollector<LiveUser> {

    override suspend fun emit(value: LiveUser) {
        collector.emit(value.balance)
    }
}
