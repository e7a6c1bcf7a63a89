/*
 * Replaces the take-profit/stop-loss orders on an existing position by sending only exit orders
 * through the same placeOrder endpoint used to open positions. PositionOrdersUpdated is posted
 * through doFinally. map { } discards the response body so the function returns PerpsResult<Unit>.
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

internal suspend fun PerpsOrdersRepository.updateOrdersBlock(
    extraData: Pair<ReceiveAddress, PerpsProvider>,
    transaction: ExecutableTransaction
): PerpsResult<Unit> {
    val (receiveAddress, provider) = extraData
    // POSITION_TPSL carries no entry order, unlike the opening request. Each exit becomes a
    // reduce-only order on the opposite side at its trigger price, so an empty exitOrders sends an
    // empty orders list.
    return perpsApi.placeOrder(
        PlaceOrderRequestBody(
            providerId = provider.id,
            type = "POSITION_TPSL",
            orders = transaction.exitOrders.map {
                Order(
                    marketId = transaction.destinationMarket.tradingId.toLong(),
                    direction = transaction.side.opposite().direction().name,
                    type = it.toMarketType(),
                    size = transaction.size.toString(),
                    price = it.triggerPrice.toBigDecimal().toString(),
                    reduceOnly = true,
                    margin = transaction.leverage
                )
            },
            address = receiveAddress.address
        )
    ).map { }.doFinally {
        notificationTransmitter.postEvent(NotificationEvent.PositionOrdersUpdated)
    }
}
