/*
 * Converts raw open-order DTOs into domain OpenOrder objects for one provider and market. It drops
 * any row whose fields cannot be parsed and any order whose status is not OPEN. Direction, trigger
 * price, price, type and status are parsed in that order. The first failure returns null from the
 * run block, so mapNotNull skips that row rather than failing the whole list. Prices are read as
 * major units in the repository's fiat currency.
 */
package com.blockchain.perps.data.orders

import com.blockchain.api.perps.data.OpenOrderDto
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.providers.PerpsProvider
import com.blockchain.perps.domain.user.Direction
import com.blockchain.perps.domain.user.OpenOrder
import com.blockchain.perps.domain.user.OrderStatus
import com.blockchain.perps.domain.user.OrderType
import info.blockchain.balance.Money
import kotlinx.coroutines.CoroutineScope

internal class OpenOrdersInnerLambda(
    private val scope: CoroutineScope,
    private val provider: PerpsProvider,
    private val market: Market,
    private val repository: PerpsOrdersRepository,
) : suspend (List<OpenOrderDto>) -> List<OpenOrder> {
    /**
     * Filtering on OPEN happens after parsing, so a row with a valid but non-open status is parsed
     * fully and then dropped.
     */
    override suspend fun invoke(ordersDto: List<OpenOrderDto>): List<OpenOrder> =
        ordersDto.mapNotNull { dto ->
            val id = dto.id
            val exchangeOrderId = dto.exchangeOrderId
            // valueOf throws when the string is not an exact enum constant name, and runCatching
            // turns that into null.
            val direction = runCatching { Direction.valueOf(dto.direction) }.getOrNull()
            // The run block gives every parse step a single exit point, return@run null, which
            // removes the row.
            run {
                if (direction == null) return@run null
                // A blank or non-numeric string such as "abc" yields null and drops the row. A
                // value such as "1850.5" becomes 1850.5 in the fiat currency.
                val triggerPrice = dto.triggerPrice.toBigDecimalOrNull()?.let {
                    Money.fromMajor(repository.fiatCurrency, it)
                } ?: return@run null
                val price = dto.price.toBigDecimalOrNull()?.let {
                    Money.fromMajor(repository.fiatCurrency, it)
                } ?: return@run null
                val type = runCatching { OrderType.valueOf(dto.type) }.getOrNull()
                    ?: return@run null
                val status = runCatching { OrderStatus.valueOf(dto.status) }.getOrNull()
                    ?: return@run null

                OpenOrder(
                    id = id,
                    exchangeOrderId = exchangeOrderId,
                    provider = provider,
                    direction = direction,
                    market = market,
                    triggerPrice = triggerPrice,
                    price = price,
                    type = type,
                    status = status,
                )
            }
        }.filter { it.status == OrderStatus.OPEN }
}
