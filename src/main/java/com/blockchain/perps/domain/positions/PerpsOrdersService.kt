package com.blockchain.perps.domain.positions

import com.blockchain.outcome.Outcome
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.user.OpenOrder
import com.blockchain.perps.domain.user.PerpsPosition
import info.blockchain.balance.Money
import java.math.BigDecimal

/**
 * Every operation suspends, so callers must run inside a coroutine.
 */
interface PerpsOrdersService {
    suspend fun openOrders(market: Market): Outcome<Exception, List<OpenOrder>>

    suspend fun placeOrder(executableTransaction: ExecutableTransaction): Outcome<Exception, Unit>

    suspend fun modifyPositionOrders(market: Market, orders: List<ModifiedExitOrder>): Outcome<Exception, Unit>

    /**
     * closePosition and flipPosition act on one position at a given market price, while
     * closePositions takes a whole list.
     */
    suspend fun closePosition(position: PerpsPosition, marketPrice: Money): Outcome<Exception, Unit>

    suspend fun closePositions(positions: List<PerpsPosition>): Outcome<Exception, Unit>

    suspend fun flipPosition(position: PerpsPosition, marketPrice: Money): Outcome<Exception, Unit>

    suspend fun updateOrders(updateRequest: ExecutableTransaction): Outcome<Exception, Unit>

    suspend fun updateMargin(market: Market, amount: BigDecimal): Outcome<Exception, Unit>

    /**
     * Adds [size] (in the market's asset) to the position, on its side and at its leverage, for
     * the [margin] the user put in.
     */
    suspend fun increasePositionSize(position: PerpsPosition, margin: Money, size: BigDecimal): Outcome<Exception, Unit>

    /**
     * Closes part of the position: its [percentage] (0..1) of the size when one was picked, else
     * [amount] of the market's asset; [balance] is the value the user entered for it.
     */
    suspend fun closePosition(
        position: PerpsPosition,
        balance: Money,
        percentage: BigDecimal?,
        amount: BigDecimal,
    ): Outcome<Exception, Unit>

    /** Cancels an open order: [orderId] is its exchange order id, [clientOid] its own id. */
    suspend fun cancelOrder(clientOid: String?, orderId: String): Outcome<Exception, Unit>
}
