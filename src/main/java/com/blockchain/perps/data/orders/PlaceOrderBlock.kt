/*
 * Submits one order request that opens a market position and, optionally, adds
 * take-profit/stop-loss exits. The entry order comes first, then one order per exit order, all
 * sharing market, size and leverage. The request type depends on whether any exits exist, and
 * PositionOrdersUpdated is posted through doFinally.
 */
package com.blockchain.perps.data.orders

import com.blockchain.api.perps.data.Order
import com.blockchain.api.perps.data.PlaceOrderRequestBody
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.outcome.doFinally
import com.blockchain.outcome.map
import com.blockchain.perps.domain.positions.ExecutableTransaction
import com.blockchain.perps.domain.providers.PerpsProvider

internal suspend fun PerpsOrdersRepository.placeOrderBlock(
    extraData: Pair<ReceiveAddress, PerpsProvider>,
    transaction: ExecutableTransaction
): PerpsResult<Unit> {
    val (receiveAddress, provider) = extraData
    // Requests carrying take-profit/stop-loss orders use a different request type
    val requestOrders = if (transaction.exitOrders.isEmpty()) {
        "NONE"
    } else {
        "NORMAL_TPSL"
    }
    // The entry is a MARKET order priced at the market's current mark price, and reduceOnly false
    // lets it open or grow a position.
    val orders = mutableListOf<Order>(
        Order(
            marketId = transaction.destinationMarket.tradingId.toLong(),
            direction = transaction.side.direction().name,
            type = "MARKET",
            size = transaction.size.toString(),
            price = transaction.destinationMarket.markPrice.toBigDecimal().toString(),
            reduceOnly = false,
            margin = transaction.leverage
        )
    )
    // Exit orders take the opposite side and are reduce-only, so they can only close the position;
    // for example, two exit orders give a three-order list sent as NORMAL_TPSL.
    orders += transaction.exitOrders.map {
        Order(
            marketId = transaction.destinationMarket.tradingId.toLong(),
            direction = transaction.side.opposite().direction().name,
            type = it.toMarketType(),
            size = transaction.size.toString(),
            price = it.triggerPrice.toBigDecimal().toString(),
            reduceOnly = true,
            margin = transaction.leverage
        )
    }
    return perpsApi.placeOrder(
        PlaceOrderRequestBody(
            providerId = provider.id,
            type = requestOrders,
            orders = orders,
            address = receiveAddress.address
        )
    ).map { }.doFinally {
        notificationTransmitter.postEvent(NotificationEvent.PositionOrdersUpdated)
    }
}
