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
}
