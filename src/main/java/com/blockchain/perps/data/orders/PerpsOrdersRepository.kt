/*
 * Places, changes and cancels perpetual-futures orders, and reads open orders and fees, through
 * PerpsApi on behalf of the current EVM wallet and provider. Each request first resolves the
 * wallet address and provider together, then builds Order payloads from a transaction or position,
 * then posts them and checks the returned statuses. Calls that open, grow, close or flip positions
 * mark the fee store stale. Calls that change exit orders post PositionOrdersUpdated, and that
 * event also invalidates the keyed open-orders cache. Open orders are read through that cache and
 * mapped to domain objects priced in the markets fiat.
 */
package com.blockchain.perps.data.orders

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.DeleteOrder
import com.blockchain.api.perps.data.DeleteOrderRequestBody
import com.blockchain.api.perps.data.ModifyOrder
import com.blockchain.api.perps.data.ModifyOrderRequestBody
import com.blockchain.api.perps.data.OpenOrdersRequest
import com.blockchain.api.perps.data.Order
import com.blockchain.api.perps.data.PerpsFeesRequestBody
import com.blockchain.api.perps.data.PerpsFeesResponse
import com.blockchain.api.perps.data.PlaceOrderRequestBody
import com.blockchain.api.perps.data.PlaceOrderResponseDto
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.data.firstOutcome
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.outcome.mapError
import com.blockchain.outcome.zipOutcomes
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.positions.ExecutableTransaction
import com.blockchain.perps.domain.positions.ExitOrder
import com.blockchain.perps.domain.positions.FeeComponent
import com.blockchain.perps.domain.positions.Fees
import com.blockchain.perps.domain.positions.FeesService
import com.blockchain.perps.domain.positions.ModifiedExitOrder
import com.blockchain.perps.domain.positions.PerpsOrdersService
import com.blockchain.perps.domain.providers.Provider
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.perps.domain.user.Direction
import com.blockchain.perps.domain.user.OpenOrder
import com.blockchain.perps.domain.user.OrderStatus
import com.blockchain.perps.domain.user.OrderType
import com.blockchain.perps.domain.user.PerpsPosition
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.perps.domain.user.opposite
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** LONG maps to BUY and SHORT to SELL. */
fun direction(side: PositionSide): Direction = when (side) {
    // Every Order built here takes its direction from this mapping, and exit and closing orders
    // pass the opposite side first.
    PositionSide.LONG -> Direction.BUY
    PositionSide.SHORT -> Direction.SELL
}


/**
 * Implements both the order service and the fee service over one PerpsApi. Position data for
 * cancelling and for adding exit orders comes from the first value of perpsLiveService.user.
 */
internal class PerpsOrdersRepository(
    private val perpsApi: PerpsApi,
    private val providersService: ProvidersService,
    private val coroutineContext: CoroutineContext,
    private val notificationTransmitter: NotificationTransmitter,
    private val evmWalletAddress: EvmWalletAddress,
    private val perpsFeesStore: PerpsFeesStore,
    private val assetCatalogue: AssetCatalogue,
    private val perpsLiveService: PrepsLiveService,
) : PerpsOrdersService, FeesService {

    /**
     * Open orders are cached per OpenOrdersRequest (provider, user, market). An entry is refetched
     * after one minute or when PositionOrdersUpdated is posted.
     */
    private val openOrdersStore = InMemoryCacheStoreBuilder().buildKeyed(
        storeId = "PerpsOpenOrdersStore",
        cacheConfiguration = CacheConfiguration.on(NotificationEvent.PositionOrdersUpdated),
        fetcher = Fetcher.Keyed.ofOutcome { request: OpenOrdersRequest -> perpsApi.openOrders(request) },
        mediator = FreshnessMediator(Freshness.ofMinutes(1))
    )

    /**
     * Recomputed from the asset catalogue on each read; openOrders uses it to turn trigger and
     * order prices into Money.
     */
    private val fiatCurrency: FiatCurrency
        get() = marketsFiat(assetCatalogue)

    /**
     * Both lookups must succeed, or the first failure is returned. A wallet error that is not
     * already an Exception is wrapped in one, so callers see a single error type.
     */
    private suspend fun userAndProvider(): Outcome<Exception, Pair<ReceiveAddress, Provider>> = zipOutcomes(
        evmWalletAddress.walletAddress().mapError { it as? Exception ?: Exception(it) },
        providersService.provider()
    ) { userWallet, provider ->
        userWallet to provider
    }

    /**
     * CANCELLED and EXPIRED orders are reported as a failed submission; every other status passes.
     */
    private fun List<PlaceOrderResponseDto>.toResult(): Outcome<Exception, Unit> =
        firstOrNull { it.status == OrderStatus.CANCELLED.name || it.status == OrderStatus.EXPIRED.name }
            ?.let { Outcome.Failure(IllegalStateException("Order ${it.id} ${it.status}")) }
            ?: Outcome.Success(Unit)

    /**
     * A null price sends no limit, as when opening or growing a position. toPlainString keeps
     * exponent notation out of the size and price strings, so 1E+3 is sent as "1000".
     */
    private fun marketOrder(market: Market, side: PositionSide, size: BigDecimal, price: Money?, reduceOnly: Boolean, leverage: Int) =
        Order(
            tradingId = market.tradingId.toLong(),
            direction = direction(side).name,
            type = OrderType.MARKET.name,
            size = size.toPlainString(),
            price = price?.toBigDecimal()?.toPlainString(),
            reduceOnly = reduceOnly,
            leverage = leverage
        )

    /**
     * Runs on the injected context. A transport failure and a CANCELLED or EXPIRED status in the
     * response both come back as a Failure.
     */
    private suspend fun place(orderGrouping: String, orders: List<Order>): Outcome<Exception, Unit> =
        withContext(coroutineContext) {
            // The wallet and provider are resolved again on every placement rather than cached.
            userAndProvider().flatMap { (walletAddress, provider) ->
                perpsApi.placeOrder(
                    PlaceOrderRequestBody(
                        provider = provider.id,
                        orderGrouping = orderGrouping,
                        orders = orders,
                        userAddress = walletAddress.address
                    )
                ).flatMap { it.toResult() }
            }
        }

    /**
     * Opens the position as one market order; its exit orders follow as the position's
     * take-profit and stop-loss group.
     */
    override suspend fun placeOrder(
        executableTransaction: ExecutableTransaction
    ): Outcome<Exception, Unit> = with(executableTransaction) {
        // The market order goes first. If it fails, no exit orders are sent. If it succeeds but
        // the exit orders fail, the market order stays placed and the overall result is that
        // failure.
        place(
            ORDER_GROUPING_NONE,
            listOf(marketOrder(destinationMarket, side, size, null, false, leverage))
        ).flatMap {
            // The fee store is marked stale only when the market order, and any exit orders, all
            // succeed.
            if (exitOrders.isEmpty()) Outcome.Success(Unit) else placeExitOrders(this)
        }.doOnSuccess { perpsFeesStore.markStoreAsStale() }
    }

    /** Places the exit orders of an open position; use placeOrder when there are none. */
    override suspend fun updateOrders(
        updateRequest: ExecutableTransaction
    ): Outcome<Exception, Unit> {
        // Throws IllegalArgumentException to the caller before any request is made.
        require(updateRequest.exitOrders.isNotEmpty())
        // The event is posted after placement whatever its outcome, so cached open orders are
        // refetched even after a failed request.
        return placeExitOrders(updateRequest).also {
            notificationTransmitter.postEvent(NotificationEvent.PositionOrdersUpdated)
        }
    }

    /**
     * Each exit order gets the transaction's size and leverage. toOrder takes the absolute value,
     * so a negative size still yields a positive order size.
     */
    private suspend fun placeExitOrders(transaction: ExecutableTransaction) =
        place(
            ORDER_GROUPING_TPSL,
            transaction.exitOrders.map { exitOrder -> exitOrder.toOrder(transaction.destinationMarket, transaction.side, transaction.size, transaction.leverage) }
        )

    /**
     * An exit order closes the position on the opposite side, reduce-only, at its trigger price.
     */
    private fun ExitOrder.toOrder(market: Market, side: PositionSide, size: BigDecimal, leverage: Int) = Order(
        tradingId = market.tradingId.toLong(),
        direction = direction(side.opposite()).name,
        type = toMarketType(this),
        size = size.abs().toPlainString(),
        price = triggerPrice.toBigDecimal().toPlainString(),
        reduceOnly = true,
        leverage = leverage
    )

    /**
     * Keeps the two fee components; percentages stay as strings.
     */
    private fun PerpsFeesResponse.toDomain(provider: Provider): Fees =
        Fees(
            components = listOf(
                FeeComponent.ProviderFee(provider = provider, feePercentage = providerFeesPercentage),
                FeeComponent.CompanyFee(feePercentage = bcdcFeesPercentage),
            ),
            total = totalFeesPercentage
        )

    /**
     * Only the two exit kinds are handled, and each maps to its market-triggered order type name.
     */
    private fun toMarketType(order: ExitOrder) =
        when (order) {
            is ExitOrder.StopLoss -> OrderType.MARKET_STOP_LOSS.name
            is ExitOrder.TakeProfit -> OrderType.MARKET_TAKE_PROFIT.name
        }

    /**
     * Sells the absolute size on the opposite side, reduce-only, at the given market price.
     */
    override suspend fun closePosition(
        position: PerpsPosition,
        marketPrice: Money
    ): Outcome<Exception, Unit> =
        place(
            ORDER_GROUPING_NONE,
            listOf(marketOrder(position.market, position.side.opposite(), position.absSize, marketPrice, true, position.leverage))
        ).also {
            // Uses also rather than doOnSuccess, so the fee store is marked stale even when the
            // close fails.
            perpsFeesStore.markStoreAsStale()
        }

    /**
     * Adds size on the same side, not reduce-only and with no limit price, at the position's
     * existing leverage.
     */
    override suspend fun increasePositionSize(
        position: PerpsPosition,
        margin: Money,
        size: BigDecimal
    ): Outcome<Exception, Unit> =
        place(
            ORDER_GROUPING_NONE,
            listOf(marketOrder(position.market, position.side, size, null, false, position.leverage))
        ).also {
            perpsFeesStore.markStoreAsStale()
        }

    /**
     * A non-null percentage takes precedence and is multiplied by the absolute size, for example
     * absSize 4 and percentage 0.5 give 2.0. Only when percentage is null is amount used as the
     * size.
     */
    override suspend fun closePosition(
        position: PerpsPosition,
        balance: Money,
        percentage: BigDecimal?,
        amount: BigDecimal
    ): Outcome<Exception, Unit> =
        place(
            ORDER_GROUPING_NONE,
            listOf(
                marketOrder(
                    position.market, position.side.opposite(), percentage?.let { position.absSize * it } ?: amount, null, true,
                    position.leverage
                )
            )
        ).also {
            perpsFeesStore.markStoreAsStale()
        }

    /**
     * The order's market is found among the open orders of the user's positions, since the
     * cancel request names it.
     */
    override suspend fun cancelOrder(clientOid: String?, orderId: String): Outcome<Exception, Unit> =
        userAndProvider().flatMap { (walletAddress, provider) ->
            val market = perpsLiveService.user.first().positions.map { it.market }.firstOrNull { market ->
                openOrders(market).getOrNull().orEmpty().any { it.exchangeOrderId == orderId || it.id == clientOid }
            } ?: return@flatMap Outcome.Failure(IllegalStateException("No open order $orderId"))
            // Only orderId reaches the request; clientOid serves only to find the market. The
            // lookup calls openOrders for each position's market in turn and stops at the first
            // match. A failed lookup counts as no orders there.
            perpsApi.deleteOrders(
                DeleteOrderRequestBody(
                    provider = provider.id,
                    orders = listOf(DeleteOrder(asset = market.symbol, exchangeOrderId = orderId)),
                    userAddress = walletAddress.address
                )
            )
        }.also {
            // Posted whether the cancel succeeded, failed or found no matching order.
            notificationTransmitter.postEvent(NotificationEvent.PositionOrdersUpdated)
        }

    /**
     * Example: a position of size -3 sends an order of 6 on the opposite side. The first 3 close
     * the current position and the other 3 open one the other way, so the order is not reduce-only.
     */
    override suspend fun flipPosition(
        position: PerpsPosition,
        marketPrice: Money
    ): Outcome<Exception, Unit> =
        place(
            ORDER_GROUPING_NONE,
            listOf(
                marketOrder(
                    position.market, position.side.opposite(), position.absSize * BigDecimal("2"), marketPrice, false, position.leverage
                )
            )
        ).also {
            // Marked stale regardless of the outcome, as with the other closing calls.
            perpsFeesStore.markStoreAsStale()
        }

    /**
     * The margin change is sent as given; its sign (add or remove) is passed straight to the API.
     */
    override suspend fun updateMargin(
        market: Market,
        amount: BigDecimal,
    ): Outcome<Exception, Unit> = withContext(coroutineContext) {
        // No fee-store reset and no event follow a margin change. The trading id is converted with
        // toInt here, where orders use toLong.
        userAndProvider().flatMap { (walletAddress, provider) ->
            perpsApi.updateMargin(
                com.blockchain.api.perps.data.UpdateMarginRequestBody(
                    provider = provider.id,
                    tradingId = market.tradingId.toInt(),
                    marginUpdate = amount.toPlainString(),
                    userAddress = walletAddress.address
                )
            )
        }
    }

    /**
     * All positions go in one request, each reduce-only with no limit price.
     */
    override suspend fun closePositions(
        positions: List<PerpsPosition>
    ): Outcome<Exception, Unit> =
        place(
            ORDER_GROUPING_NONE,
            positions.map { position ->
                marketOrder(position.market, position.side.opposite(), position.absSize, null, true, position.leverage)
            }
        ).also {
            // Marked stale even if the batch fails. An empty list still goes through place with no
            // orders, and an empty response list counts as success.
            perpsFeesStore.markStoreAsStale()
        }

    /**
     * Deleted orders are cancelled, updated ones get their new trigger price, and new ones are
     * placed on the market's position. Nothing to change makes no request and posts no event.
     */
    override suspend fun modifyPositionOrders(
        market: Market,
        orders: List<ModifiedExitOrder>
    ): Outcome<Exception, Unit> {
        // Returns before resolving the wallet or provider, which is why an empty change posts no
        // event.
        if (orders.isEmpty()) return Outcome.Success(Unit)
        return userAndProvider().flatMap { (walletAddress, provider) ->
            val deleted = orders.filterIsInstance<ModifiedExitOrder.DeletedOrder>()
            // The changes are split by subtype, and each non-empty group becomes its own request.
            val updated = orders.filterIsInstance<ModifiedExitOrder.UpdatedOrder>()
            val added = orders.filterIsInstance<ModifiedExitOrder.NewOrder>()
            // Deletion goes first and is skipped without a request when nothing is deleted.
            val deleteOutcome = if (deleted.isEmpty()) Outcome.Success(Unit) else perpsApi.deleteOrders(
                DeleteOrderRequestBody(
                    provider = provider.id,
                    orders = deleted.map { DeleteOrder(asset = market.symbol, exchangeOrderId = it.exchangeOrderId) },
                    userAddress = walletAddress.address
                )
            )
            // The steps run in order: delete, then update, then add. A failure stops the later
            // steps, but requests already sent are not undone.
            deleteOutcome.flatMap {
                if (updated.isEmpty()) Outcome.Success(Unit) else perpsApi.updateOrders(
                    ModifyOrderRequestBody(
                        provider = provider.id,
                        orders = updated.map { ModifyOrder(it.exchangeOrderId, it.triggerPrice.toBigDecimal().toPlainString()) },
                        userAddress = walletAddress.address
                    )
                )
            }.flatMap {
                // The live position is looked up only when there is something to add, so deletes
                // and updates work without an open position.
                val position = added.takeIf { it.isNotEmpty() }?.let { positionOf(market) }
                when {
                    added.isEmpty() -> Outcome.Success(Unit)
                    // Added orders need the position's side, absolute size and leverage, so they
                    // fail when the market has no position.
                    position == null -> Outcome.Failure(IllegalStateException("No position in ${market.symbol}"))
                    else -> place(
                        ORDER_GROUPING_TPSL,
                        added.map { it.order.toOrder(market, position.side, position.absSize, position.leverage) }
                    )
                }
            }
        }.also {
            // Posted after the whole chain on both success and failure, though not on the
            // empty-input return above.
            notificationTransmitter.postEvent(NotificationEvent.PositionOrdersUpdated)
        }
    }

    /** The open position in [market], from the live user. */
    private suspend fun positionOf(market: Market): PerpsPosition? =
        perpsLiveService.user.first().positions.firstOrNull { it.market.symbol == market.symbol }

    /**
     * Only a failure to resolve the wallet or provider fails this call. A failed cache read gives
     * Success with an empty list. Unknown direction or status strings make the enum valueOf calls
     * throw, while an unknown type only drops that order.
     */
    override suspend fun openOrders(market: Market): Outcome<Exception, List<OpenOrder>> = withContext(coroutineContext) {
        userAndProvider().map { (walletAddress, provider) ->
            val orders = openOrdersStore.streamWithKey(
                OpenOrdersRequest(provider = provider.id, symbol = market.symbol, userAddress = walletAddress.address)
            ).firstOutcome()
            (orders as? Outcome.Success)?.value.orEmpty().mapNotNull { openOrder ->
                OpenOrder(
                    id = openOrder.id,
                    exchangeOrderId = openOrder.exchangeOrderId,
                    provider = provider,
                    direction = Direction.valueOf(openOrder.direction),
                    market = market,
                    triggerPrice = Money.fromMajor(fiatCurrency, openOrder.triggerPrice.toBigDecimal()),
                    price = Money.fromMajor(fiatCurrency, openOrder.price.toBigDecimal()),
                    // Orders of another type are left out.
                    type = runCatching { OrderType.valueOf(openOrder.type) }.getOrNull() ?: return@mapNotNull null,
                    status = OrderStatus.valueOf(openOrder.status)
                )
            }
        }
    }

    /**
     * Fees are cached per provider, market and user. Closing or flipping a position invalidates
     * the whole store.
     */
    override suspend fun fees(
        market: Market
    ): Outcome<Exception, Fees> =
        userAndProvider().flatMap { (walletAddress, provider) ->
            perpsFeesStore.streamWithKey(
                PerpsFeesRequestBody(
                    provider = provider.id,
                    symbol = market.symbol,
                    marketType = MARKET_TYPE_PERPS,
                    userAddress = walletAddress.address
                )
            ).firstOutcome().map { feesResponse ->
                feesResponse.toDomain(provider)
            }
        }

    /**
     * Sent to the API as plain strings. NA marks a stand-alone order, and POSITION_TPSL groups
     * take-profit and stop-loss orders with the position.
     */
    private companion object {
        const val ORDER_GROUPING_NONE = "NA"
        const val ORDER_GROUPING_TPSL = "POSITION_TPSL"
        const val MARKET_TYPE_PERPS = "PERPS"
    }
}
