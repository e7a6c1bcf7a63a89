package com.blockchain.perps.data.orders

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.OpenOrdersRequest
import com.blockchain.api.perps.data.Order
import com.blockchain.api.perps.data.PlaceOrderRequestBody
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.Outcome.Success
import com.blockchain.outcome.doFinally
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.outcome.zipOutcomes
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.positions.ExecutableTransaction
import com.blockchain.perps.domain.positions.ExitOrder
import com.blockchain.perps.domain.positions.FeeComponent
import com.blockchain.perps.domain.positions.Fees
import com.blockchain.perps.domain.positions.FeesService
import com.blockchain.perps.domain.positions.PerpsOrdersService
import com.blockchain.perps.domain.providers.PerpsProvider
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.perps.domain.user.PerpsPosition
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class PerpsOrdersRepository(
    private val perpsApi: PerpsApi,
    private val providersService: ProvidersService,
    private val coroutineContext: CoroutineContext,
    private val notificationTransmitter: NotificationTransmitter,
    private val evmWalletAddress: EvmWalletAddress,
    private val perpsFeesStore: PerpsFeesStore,
    private val assetCatalogue: AssetCatalogue
) : PerpsOrdersService, FeesService {

    /**
     * Open orders are cached per OpenOrdersRequest (asset, maker wallet, market). An entry is
     * refetched after one minute or when PositionOrdersUpdated is posted.
     */
    private val openOrdersStore = InMemoryCacheStoreBuilder().buildKeyed(
        customTag = "PerpsOpenOrdersStore",
        configuration = CacheConfiguration.on(NotificationEvent.PositionOrdersUpdated),
        fetcher = Fetcher.Keyed.ofOutcome {
            perpsApi.openOrders(it)
        },
        mediator = FreshnessMediator(Freshness.ofMinutes(1))
    )

    /**
     * Resolved on every read, so a change to the markets fiat applies to the next conversion.
     */
    private val fiatCurrency: FiatCurrency
        get() = marketsFiat(assetCatalogue)

    override suspend fun placeOrder(
        transaction: ExecutableTransaction
    ): Outcome<Exception, OrderPlacedResult> = withContext(coroutineContext) {
        // Both the wallet address and the provider must succeed before any request is built.
        val userWalletPair = zipOutcomes(
            evmWalletAddress.walletAddress(),
            providersService.provider()
        ) { userWallet, provider ->
            userWallet to provider
        }

        userWalletPair.flatMap { (walletAddress, provider) ->
            perpsApi.placeOrder(
                PlaceOrderRequestBody(
                    assetId = provider.id,
                    orderingStrategy = ExitOrdersStrategy.NONE.name,
                    positions = listOf(
                        Order(
                            market = transaction.market.tradingId.toLong(),
                            side = direction(transaction.side).name,
                            type = OrderType.MARKET.name,
                            size = transaction.positionSize.toPlainString(),
                            limit = null,
                            closePositions = false,
                            leverage = transaction.leverage
                        )
                    ),
                    user = walletAddress.address
                )
            ).map {
                // CANCELLED and EXPIRED are reported as PlacedOrderSubmissionFailure. Every other
                // status passes through unchanged.
                val (_, updateOrdersResultStatus) = it
                OrderPlacedResult(
                    if (updateOrdersResultStatus == UpdateOrdersResultStatus.CANCELLED ||
                        updateOrdersResultStatus == UpdateOrdersResultStatus.EXPIRED
                    ) {
                        UpdateOrdersResultStatus.PlacedOrderSubmissionFailure
                    } else {
                        updateOrdersResultStatus
                    }
                )
            }
        }
    }

    override suspend fun updateOrders(
        transaction: ExecutableTransaction
    ): Outcome<Exception, OrderPlacedResult> {
        // Throws IllegalArgumentException to the caller before any request is made. This is not
        // returned as a failed Outcome. Use placeOrder when there are no exit orders.
        require(transaction.exitOrders.isNotEmpty())

        return withContext(coroutineContext) {
            val userWalletPair = zipOutcomes(
                evmWalletAddress.walletAddress(),
                providersService.provider()
            ) { userWallet, provider ->
                userWallet to provider
            }

            userWalletPair.flatMap {
                val (walletAddress, provider) = it
                perpsApi.placeOrder(
                    PlaceOrderRequestBody(
                        assetId = provider.id,
                        orderingStrategy = transaction.exitOrdersStrategy.name,
                        positions = listOf(
                            Order(
                                market = transaction.market.tradingId.toLong(),
                                side = direction(transaction.side).name,
                                type = OrderType.MARKET.name,
                                size = transaction.positionSize.toPlainString(),
                                limit = null,
                                closePositions = false,
                                leverage = transaction.leverage
                            )
                        ),
                        user = walletAddress.address,
                        exit = transaction.exitOrders.map { exitOrder ->
                            ExitPosition(
                                limit = exitOrder.limitPrice.toPlainString(),
                                size = exitOrder.positionPercentage.toPlainString(),
                                type = toMarketType(exitOrder)
                            )
                        }
                    )
                ).map {
                    // Same status mapping as placeOrder: a cancelled or expired order counts as a
                    // failed submission.
                    val (_, updateOrdersResultStatus) = it
                    OrderPlacedResult(
                        if (updateOrdersResultStatus == UpdateOrdersResultStatus.CANCELLED ||
                            updateOrdersResultStatus == UpdateOrdersResultStatus.EXPIRED
                        ) {
                            UpdateOrdersResultStatus.PlacedOrderSubmissionFailure
                        } else {
                            updateOrdersResultStatus
                        }
                    )
                }
            }
        }
    }

    /**
     * Keys other than the two fee components are dropped, and percentages stay as strings. A
     * missing totalFeesPercentage becomes an empty string, not a failure.
     */
    private fun Map<String, String>.toDomain(provider: PerpsProvider): Fees {
        return Fees(
            totalFeesPercentage = get("totalFeesPercentage").orEmpty(),
            fees = mapNotNull { (key, value) ->
                when (key) {
                    "providerFeesPercentage" -> FeeComponent.ProviderFee(provider = provider, percentage = value)
                    "bcdcFeesPercentage" -> FeeComponent.CompanyFee(percentage = value)
                    else -> null
                }
            }
        )
    }

    /**
     * Exit orders in a new position request use these string types. Exit orders sent to
     * modifyOrders use ExitOrdersType instead.
     */
    private fun toMarketType(order: ExitOrder) =
        when (order) {
            is ExitOrder.StopLoss -> "MARKET_STOP_LOSS"
            is ExitOrder.TakeProfit -> "MARKET_TAKE_PROFIT"
        }

    override suspend fun closePosition(
        position: PerpsPosition,
        marketPrice: Money
    ): Outcome<Exception, OrderPlacedResult> {
        val userWalletPair = zipOutcomes(
            evmWalletAddress.walletAddress(),
            providersService.provider()
        ) { userWallet, provider ->
            userWallet to provider
        }
        // Sells the absolute size on the opposite side with closePositions set, limited at the
        // given market price. The status is returned without the cancelled or expired remapping
        // used when opening.
        return userWalletPair.flatMap { (walletAddress, provider) ->
            perpsApi.placeOrder(
                PlaceOrderRequestBody(
                    assetId = provider.id,
                    orderingStrategy = ExitOrdersStrategy.NONE.name,
                    positions = listOf(
                        Order(
                            market = position.market.tradingId.toLong(),
                            side = direction(position.side.opposite()).name,
                            type = OrderType.MARKET.name,
                            size = position.size.abs().toString(),
                            limit = marketPrice.toBigDecimal().toString(),
                            closePositions = true,
                            leverage = position.leverage
                        )
                    ),
                    user = walletAddress.address
                )
            ).map {
                val (_, updateOrdersResultStatus) = it
                OrderPlacedResult(updateOrdersResultStatus)
            }.doFinally {
                // Runs on success and on failure, so cached fees are never reused after a close
                // attempt.
                perpsFeesStore.invalidate()
            }
        }
    }

    override suspend fun flipPosition(
        position: PerpsPosition,
        marketPrice: Money
    ): Outcome<Exception, OrderPlacedResult> {
        val userWalletPair = zipOutcomes(
            evmWalletAddress.walletAddress(),
            providersService.provider()
        ) { userWallet, provider ->
            userWallet to provider
        }

        // Example: a position of size -3 sends an order of 6 on the opposite side. The first 3
        // close the current position and the other 3 open one the other way. closePositions stays
        // false because the order leaves a position open.
        return userWalletPair.flatMap { (walletAdr, provider) ->
            perpsApi.placeOrder(
                PlaceOrderRequestBody(
                    assetId = provider.id,
                    orderingStrategy = ExitOrdersStrategy.NONE.name,
                    positions = listOf(
                        Order(
                            market = position.market.tradingId.toLong(),
                            side = direction(position.side.opposite()).name,
                            type = OrderType.MARKET.name,
                            // Flip size is twice the absolute current size
                            size = (position.size.abs() * BigDecimal("2")).toString(),
                            limit = marketPrice.toBigDecimal().toString(),
                            closePositions = false,
                            leverage = position.leverage
                        )
                    ),
                    user = walletAdr.address
                )
            ).map {
                OrderPlacedResult(it.orderStatus)
            }.doFinally {
                // As with closing, cached fees are invalidated whatever the outcome.
                perpsFeesStore.invalidate()
            }
        }
    }

    override suspend fun updateMargin(
        market: Market,
        marginUpdate: BigDecimal,
    ): Outcome<Exception, Unit> = withContext(coroutineContext) {
        val userWalletPair = zipOutcomes(
            evmWalletAddress.walletAddress(),
            providersService.provider()
        ) { userWallet, provider ->
            userWallet to provider
        }

        // The margin change is sent as given, through BigDecimal.toString. Its sign is passed
        // straight to the API.
        userWalletPair.flatMap {
            val (walletAddress, provider) = it
            perpsApi.updateMargin(
                ModifyMarginRequestBody(
                    assetId = provider.id,
                    marketId = market.tradingId.toLong(),
                    amount = marginUpdate.toString(),
                    userWallet = walletAddress.address
                )
            )
        }
    }

    override suspend fun closePositions(
        positions: List<PerpsPosition>
    ): Outcome<Exception, OrderPlacedResult> {
        val userWalletPair = zipOutcomes(
            evmWalletAddress.walletAddress(),
            providersService.provider()
        ) { userWallet, provider ->
            userWallet to provider
        }
        // All positions go in one request using the CLOSING_POSITIONS strategy, each with no limit
        // price. An empty list still sends a request with no positions.
        return userWalletPair.flatMap { (walletAddress, provider) ->
            perpsApi.placeOrder(
                PlaceOrderRequestBody(
                    assetId = provider.id,
                    orderingStrategy = ExitOrdersStrategy.CLOSING_POSITIONS.name,
                    positions = positions.map { position ->
                        Order(
                            market = position.market.tradingId.toLong(),
                            side = direction(position.side.opposite()).name,
                            type = OrderType.MARKET.name,
                            size = position.size.abs().toString(),
                            limit = null,
                            closePositions = true,
                            leverage = position.leverage
                        )
                    },
                    user = walletAddress.address
                )
            ).map {
                val (_, updateOrdersResultStatus) = it
                OrderPlacedResult(updateOrdersResultStatus)
            }.doFinally {
                perpsFeesStore.invalidate()
            }
        }
    }

    override suspend fun modifyPositionOrders(
        market: Market,
        orders: List<ExitOrder>
    ): Outcome<Exception, Unit> {
        // Nothing to change, so no wallet or provider lookup, no request and no
        // PositionOrdersUpdated event.
        return if (orders.isEmpty()) {
            Outcome.Success(Unit)
        } else {
            zipOutcomes(
                evmWalletAddress.walletAddress(),
                providersService.provider()
            ) { userWallet, provider -> userWallet to provider }
                .flatMap { (walletAddress, provider) ->
                    perpsApi
                        .modifyOrders(
                            ModifyOrdersRequestBody(
                                assetId = provider.id,
                                marketId = market.tradingId.toLong(),
                                orders = orders.map { order ->
                                    OrderInput(
                                        limit = order.limitPrice.toString(),
                                        size = order.positionPercentage.toString(),
                                        type = when (order) {
                                            is ExitOrder.StopLoss -> ExitOrdersType.STOP_LOSS
                                            is ExitOrder.TakeProfit -> ExitOrdersType.TAKE_PROFIT
                                        }
                                    )
                                },
                                userWallet = walletAddress.address
                            )
                        )
                }.doFinally {
                    // Posted whether or not the request succeeded. This clears openOrdersStore so
                    // the next openOrders call refetches.
                    notificationTransmitter.postEvent(NotificationEvent.PositionOrdersUpdated)
                }
        }
    }

    /**
     * Fails only when the wallet address or provider cannot be resolved. Store errors are turned
     * into an empty list.
     */
    override suspend fun openOrders(market: Market) = withContext(coroutineContext) {
        val userWalletPair = zipOutcomes(
            evmWalletAddress.walletAddress(),
            providersService.provider()
        ) { userWallet, provider ->
            userWallet to provider
        }

        // Example: order_value 12.345 becomes 1234 minor units. Values are multiplied by 100 and
        // truncated, which assumes two decimal places in the fiat. Trigger prices are converted
        // the same way.
        userWalletPair.flatMap { (walletAddress, provider) ->
            openOrdersStore.stream(
                KeyedStoreRequest.Cached(
                    key = OpenOrdersRequest(
                        assetId = provider.id,
                        maker = walletAddress.address,
                        marketId = market.tradingId.toLong()
                    ),
                    forceRefresh = false
                )
            ).dataOrElse(emptyList()).map { openOrder ->
                OpenOrder(
                    market = market,
                    orderType = when (openOrder.order_type) {
                        // Orders that are not open, or whose type is neither stop loss nor take
                        // profit, get a null orderType. They are still included in the list.
                        ExitOrdersType.STOP_LOSS.name -> OrderType.STOP_LOSS.takeIf { openOrder.open }
                        ExitOrdersType.TAKE_PROFIT.name -> OrderType.TAKE_PROFIT.takeIf { openOrder.open }
                        else -> null
                    },
                    id = openOrder.permit_id,
                    closePositions = openOrder.close_positions,
                    orderTimestamp = openOrder.order_timestamp,
                    orderValue = Money.fromMinor(
                        fiatCurrency,
                        openOrder.order_value.times(BigDecimal(100)).toBigInteger()
                    ),
                    orderSize = openOrder.size.toBigDecimal(),
                    triggerPrice = Price.fromMinor(
                        fiatCurrency,
                        openOrder.trigger_price.times(BigDecimal(100)).toBigInteger()
                    )
                )
            }.let(::Success)
        }
    }

    override suspend fun fees(
        market: Market
    ): Outcome<Exception, Fees> {
        val userWalletPair = zipOutcomes(
            evmWalletAddress.walletAddress(),
            providersService.provider()
        ) { userWallet, provider ->
            userWallet to provider
        }

        // Fees are cached per asset, market and user. Closing or flipping a position invalidates
        // the whole store.
        return userWalletPair.flatMap { (walletAddress, provider) ->
            perpsFeesStore.stream(
                KeyedStoreRequest.Cached(
                    key = FeesKey(
                        assetId = provider.id,
                        marketId = market.tradingId.toLong(),
                        user = walletAddress.address
                    ),
                    forceRefresh = false
                )
            ).map { feesResponse ->
                feesResponse.toDomain(provider)
            }
        }
    }
}
