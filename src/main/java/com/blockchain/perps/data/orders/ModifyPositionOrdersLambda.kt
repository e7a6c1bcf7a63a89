/*
 * Applies a user's edits to a position's exit orders by making one exchange API call for each
 * changed order and folding the results into one outcome. The caller passes the user's receive
 * address and provider, and both go into every request. Updated orders become modify requests that
 * carry the new trigger price. Deleted orders become delete requests scoped to the market's
 * trading id. New orders produce no call here.
 */
package com.blockchain.perps.data.orders

import com.blockchain.api.perps.data.DeleteOrder
import com.blockchain.api.perps.data.DeleteOrderRequestBody
import com.blockchain.api.perps.data.ModifyOrder
import com.blockchain.api.perps.data.ModifyOrderRequestBody
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.zipAll
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.positions.ModifiedExitOrder
import com.blockchain.perps.domain.providers.PerpsProvider
import kotlin.Pair

internal class ModifyPositionOrdersLambda(
    private val modifiedOrders: List<ModifiedExitOrder>,
    private val repository: PerpsOrdersRepository,
    private val market: Market,
) : suspend (Pair<ReceiveAddress, PerpsProvider>) -> Outcome<Exception, Unit> {
    /**
     * The address string and the provider id appear in every request body below, so all edits in
     * one call target the same account.
     */
    override suspend fun invoke(p: Pair<ReceiveAddress, PerpsProvider>): Outcome<Exception, Unit> {
        val address = p.first
        val provider = p.second

        // We iterate the list of modified exit orders and call the appropriate API
        // based on the type:
        // - New order -> Nothing to do
        // - Updated order -> Call modify order API
        // - Deleted order -> Call delete order API
        val tpSlOrders = modifiedOrders.mapNotNull { order ->
            when (order) {
                is ModifiedExitOrder.NewOrder -> null
                is ModifiedExitOrder.UpdatedOrder -> {
                    // Each modify request wraps exactly one order, identified by its exchange
                    // order id, with the trigger price sent as the decimal string of its amount.
                    repository.perpsApi.updateOrders(
                        ModifyOrderRequestBody(
                            clientId = provider.id,
                            orders = listOf(
                                ModifyOrder(
                                    exchangeOrderId = order.exchangeOrderId,
                                    triggerPrice = order.triggerPrice.toBigDecimal().toString(),
                                ),
                            ),
                            userAddress = address.address,
                        ),
                    )
                }
                is ModifiedExitOrder.DeletedOrder -> {
                    // Deleting needs the market's trading id as well as the exchange order id,
                    // which is why this lambda holds the market.
                    repository.perpsApi.deleteOrders(
                        DeleteOrderRequestBody(
                            clientId = provider.id,
                            orders = listOf(DeleteOrder(market.tradingId, order.exchangeOrderId)),
                            userAddress = address.address,
                        ),
                    )
                }
            }
        }

        // The per-call outcomes are combined with zipAll, and the empty block maps the combined
        // value to Unit, so the caller sees only whether the batch as a whole succeeded.
        return tpSlOrders.zipAll { }
    }
}
