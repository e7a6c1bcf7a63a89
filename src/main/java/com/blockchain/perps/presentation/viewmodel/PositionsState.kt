/*
 * Positions view: either one open position with its open orders, or no position with the balance
 * available for trading.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.perps.domain.user.PerpsPosition
import info.blockchain.balance.Money

sealed class PositionsState {
    data class OpenedPosition(
        val position: PerpsPosition,
        val openOrders: List<OpenOrder>
    ) : PositionsState()

    data class NoOpenPositions(val balanceToTrade: Money) : PositionsState()
}
