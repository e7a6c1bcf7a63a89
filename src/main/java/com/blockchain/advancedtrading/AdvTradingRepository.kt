/*
 * Backs the advanced trading screens. It lists tradable pairs and picks a default pair, and it
 * gathers a pair's accounts, balances, fee rate and limits. It also places, cancels and lists
 * limit orders. Reads come from the pairs info service, the fee and order stores and coincore
 * accounts, while writes go through the API service. After each successful create or cancel it
 * posts an order-update notification and wakes the orders poll. Order listings are empty while the
 * trading feature flag is off, and order DTOs become domain orders through toAdvTradingOrder,
 * which drops any it cannot parse.
 */
package com.blockchain.advancedtrading

import com.blockchain.advancedtrading.store.AdvTradingClosedOrdersStore
import com.blockchain.advancedtrading.store.AdvTradingFeesStore
import com.blockchain.advancedtrading.store.AdvTradingOpenOrdersStore
import com.blockchain.api.services.AdvTradingApiService
import com.blockchain.api.trading.AdvTradingCancelOrderRequestDto
import com.blockchain.api.trading.AdvTradingOrderDto
import com.blockchain.api.trading.AdvTradingOrderRequestDto
import com.blockchain.api.trading.AdvTradingOrderValue
import com.blockchain.coincore.AccountGroup
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.coincore.balance.withBalance
import com.blockchain.coincore.impl.CustodialTradingAccount
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.core.advtrading.domain.AdvTradingPairConfig
import com.blockchain.core.advtrading.domain.AdvTradingPairsInfoService
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.mapData
import com.blockchain.featureflag.FeatureFlag
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.flatMapLeft
import com.blockchain.outcome.map
import com.blockchain.outcome.zipOutcomes
import com.blockchain.utils.awaitOutcome
import com.blockchain.utils.fromIso8601ToUtc

import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money

import java.math.BigDecimal
import java.util.Calendar

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Implements both the pair/account service and the order service over the same stores, so a write
 * made here and the orders read here share one poll and one notification channel.
 */
class AdvTradingRepository(
    private val advTradingPairsInfoService: AdvTradingPairsInfoService,
    private val advTradingFeesStore: AdvTradingFeesStore,
    private val advTradingOpenOrdersStore: AdvTradingOpenOrdersStore,
    private val advTradingClosedOrdersStore: AdvTradingClosedOrdersStore,
    private val advTradingApiService: AdvTradingApiService,
    private val advTradingOrdersPoll: AdvTradingOrdersPoll,
    private val tradingFF: FeatureFlag,
    private val assetCatalogue: AssetCatalogue,
    private val coincore: Coincore,
    private val notificationTransmitter: NotificationTransmitter,
    private val logger: RemoteLogger
) : AdvTradingService, AdvTradingOrderService {

    override suspend fun onboardUser(): Outcome<Exception, Unit> = advTradingApiService.onboardUser()

    override fun pairs(
        freshnessStrategy: FreshnessStrategy
    ) = advTradingPairsInfoService.pairs(freshnessStrategy)

    /**
     * Keeps a requested pair only if the exchange lists it. For example, if only BTC-USD and
     * ETH-USD are listed, asking for BTC-EUR yields BTC-USD. It fails when no pairs are listed at
     * all.
     */
    override suspend fun validatePairOrDefault(
        currencyPair: CurrencyPair
    ): Outcome<Exception, CurrencyPair> = pairs().firstOutcome().flatMap { pairs ->
        if (pairs.contains(currencyPair)) {
            Outcome.Success(currencyPair)
        } else {
            bestInitialPairCurrencies()
        }
    }

    suspend fun bestInitialPairCurrencies(): Outcome<Exception, CurrencyPair> =
        pairs().firstOutcome().flatMap { selectInitialPair(it) }

    /**
     * The mapper runs only with all three results in hand: the fee rate, the asset and quote
     * accounts with balances, and the pair config, which supplies the min/max base limits and the
     * price and amount scales.
     */
    override suspend fun pairAccounts(
        currencyPair: CurrencyPair
    ) = zipOutcomes(
        first = { feePercent(currencyPair = currencyPair) },
        second = { accountsWithBalance(currencyPair = currencyPair) },
        third = { config(currencyPair = currencyPair) },
        mapper = { fees, ab, config ->
            AdvTradingPairAccounts(
                assetAccount = ab.assetAccount,
                quoteAccount = ab.quoteAccount,
                feeRate = fees,
                baseMinLimit = config.baseCurrencyMin,
                baseMaxLimit = config.baseCurrencyMax,
                priceFractionScale = config.priceScale,
                amountFractionScale = config.amountScale
            )
        }
    )

    /**
     * Both balance lookups run concurrently; awaitAll keeps argument order, so index 0 is the
     * source (asset) account and index 1 the destination (quote) account.
     */
    private suspend fun accountsWithBalance(currencyPair: CurrencyPair): Outcome<Exception, AccountsBalances> =
        coroutineScope {
            awaitAll(
                async { accountWithBalance(currencyPair.source) },
                async { accountWithBalance(currencyPair.destination) }
            ).let { balances ->
                zipOutcomes(balances[0], balances[1]) { s, d -> AccountsBalances(s, d) }
            }
        }

    /**
     * For crypto it takes the coincore trading account group and uses its first account; an empty
     * group becomes a NoSuchElementException failure.
     */
    suspend fun accountWithBalance(currency: Currency): Outcome<Exception, AccountWithBalance<SingleAccount>> =
        // cash (a pair's quote currency) is no crypto asset of coincore: its account is the trading balance of the currency
        if (currency is FiatCurrency) Outcome.Success(FiatTradingAccount(currency, coincore).withBalance<SingleAccount>()) else coincore[currency]
            .accountGroup(AssetFilter.Trading)
            .toSingle()
            .awaitOutcome()
            .flatMap { it.accountWithBalanceStep() }
            .map { it.accountWithBalanceResult() }

    private suspend fun config(currencyPair: CurrencyPair): Outcome<Exception, AdvTradingPairConfig> =
        advTradingPairsInfoService.pairConfig(currencyPair).firstOutcome()

    /**
     * Finds the currencies that pair with the given one on the requested side, then returns the
     * custodial trading accounts of those currencies with balances attached. For example, with
     * pairs BTC-USD, BTC-EUR and ETH-USD, currency BTC on the Asset side gives USD and EUR.
     */
    override suspend fun availablePairsOfCurrency(currency: Currency, side: AdvTradingCurrencySide) =
        pairs()
            .firstOutcome()
            .map { it.filterPairsFor(side, currency) }
            .flatMap {
                coincore.walletsWithAction(it.toSet(), AssetAction.AdvTrading)
                    .map { tradingAccounts -> tradingAccounts.tradingAccountsMapper() }
                    .awaitOutcome()
            }
            .map {
                it.availablePairsResult()
            }

    /**
     * Reads the fee store once with the given freshness, picks the percentage for this pair and
     * passes it on to advTradingRepositoryFeePercent3.
     */
    override suspend fun feePercent(
        freshnessStrategy: FreshnessStrategy,
        currencyPair: CurrencyPair
    ) = advTradingFeesStore.stream(freshnessStrategy)
        .mapData { it.percentForPair(currencyPair) }
        .firstOutcome()
        .flatMap {
            advTradingRepositoryFeePercent3(it)
        }

    /**
     * Limit orders are currently the only request type, so the when needs no else branch.
     */
    override suspend fun createOrder(request: AdvTradingOrderRequest): Outcome<Exception, Unit> {
        val requestDto = when (request) {
            is AdvTradingOrderRequest.LimitOrder -> {
                AdvTradingOrderRequestDto(
                    clientOrderId = randomRequestId(),
                    currencyPair = request.currencyPair.rawValue,
                    price = AdvTradingOrderValue(
                        request.price.currency.networkTicker,
                        request.price.toBigDecimal().toString()
                    ),
                    assetAmount = AdvTradingOrderValue(
                        request.assetAmount.currency.networkTicker,
                        request.assetAmount.toBigDecimal().toString()
                    ),
                    direction = request.direction.value,
                    type = request.type.value
                )
            }
        }

        // The notification is posted and the poll woken only on success; a failed create changes
        // nothing locally.
        return advTradingApiService.createOrder(requestDto)
            .doOnSuccess {
                notificationTransmitter.postEvent(NotificationEvent.AdvancedTradingOrderUpdate)
                advTradingOrdersPoll.wake()
            }
    }

    // 20 random alphanumeric characters identifying the order request
    private fun randomRequestId(): String {
        // The pool holds 26 + 26 + 10 = 62 characters, so nextInt(0, 62) picks indices 0..61. For
        // example, 0 maps to 'A', 26 to 'a' and 52 to '0'.
        val charPool: List<Char> = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        return (1..20)
            .map { kotlin.random.Random.nextInt(0, charPool.size) }
            .map(charPool::get)
            .joinToString("")
    }

    /**
     * One-shot read for lookups by id. While the flag is off it succeeds with an empty list
     * without touching the stores.
     */
    private suspend fun orders(
        freshnessStrategy: FreshnessStrategy
    ) = if (!tradingFF.coEnabled()) {
        Outcome.Success(emptyList())
    } else {
        zipOutcomes(
            first = {
                advTradingOpenOrdersStore.stream(freshnessStrategy).firstOutcome()
            },
            second = {
                advTradingClosedOrdersStore.stream(freshnessStrategy)
                    .firstOutcome()
                    .flatMapLeft {
                        // A closed-orders failure is turned into an empty list, so the zip still
                        // succeeds with open orders only, whereas an open-orders failure fails the
                        // whole result.
                        closedOrdersFallback(it)
                    }
            },
            mapper = ::combineOrderSources
        ).map { list ->
            list.mapNotNull { dto -> dto.toAdvTradingOrder() }
        }
    }

    /**
     * Returns null when the string does not parse as ISO 8601; the Calendar carries the parsed
     * instant in the device's default zone.
     */
    private fun toCalendar(orderDate: String): Calendar? = orderDate.fromIso8601ToUtc()?.let {
        Calendar.getInstance().apply { time = it }
    }

    /**
     * Streaming variant. The flag is read once per collection, and flatMapLatest switches to
     * either the live store streams or a single empty list.
     */
    override fun orders(forceRefresh: Boolean): Flow<List<AdvTradingOrder>> {
        return flow {
            emit(tradingFF.coEnabled())
        }.flatMapLatest { enabled ->
            (
                if (enabled) {
                    if (forceRefresh) {
                        // Waking the poll before subscribing asks for a new fetch, while the
                        // cached streams below emit what is already stored.
                        advTradingOrdersPoll.wake()
                    }
                    // Errors are filtered out of both streams before combine, so a failing store
                    // just holds back new emissions instead of ending the flow.
                    advTradingOpenOrdersStore.stream(FreshnessStrategy.Cached()).filterNot {
                        it is DataResource.Error
                    }.combine(advTradingClosedOrdersStore.stream(FreshnessStrategy.Cached()).filterNot {
                        it is DataResource.Error
                    }) { open, closed ->
                        when {
                            // combine re-runs on every emission of either stream. Only when both
                            // hold data is the concatenation emitted, open orders first.
                            open is DataResource.Data && closed is DataResource.Data -> flowOf(
                                DataResource.Data(open.data + closed.data)
                            )
                            else -> {
                                // Until both sides hold data, for example while one is still
                                // loading, an event is logged and nothing is emitted for that
                                // combination.
                                logger.logEvent(loggableClosedOrdersError(closed))
                                emptyFlow()
                            }
                        }
                    }.flatMapLatest {
                        it
                    }
                } else {
                    flowOf(DataResource.Data(emptyList<AdvTradingOrderDto>()))
                }
                ).mapData {
                it.mapNotNull { dto ->
                    dto.toAdvTradingOrder()
                }
            }.map {
                // Callers get plain lists: any non-data resource reaching this point is shown as
                // an empty list.
                when (it) {
                    is DataResource.Data -> it.data
                    else -> emptyList()
                }
            }
        }
    }

    /**
     * Returns null, so the caller drops the order, when the status or direction matches no enum
     * name (case-insensitive), the raw pair is unknown to the catalogue, or createdAt does not
     * parse. Malformed numeric strings make BigDecimal throw instead.
     */
    fun AdvTradingOrderDto.toAdvTradingOrder(): AdvTradingOrder? {
        val orderStatus = AdvTradingOrderStatus.values().firstOrNull { status.equals(it.name, ignoreCase = true) }
            ?: return null
        val orderDirection = AdvTradingDirection.values().firstOrNull { direction.equals(it.name, ignoreCase = true) }
            ?: return null
        val currencyPair = CurrencyPair.fromRawPair(this.currencyPair, assetCatalogue)
            ?: return null
        val createdAt = toCalendar(createdAt) ?: return null
        // An expiry is kept only for Open or Expired orders; for any other status it is discarded
        // even if present.
        val expiresAt = if (expiresAt != null) {
            if (listOf(AdvTradingOrderStatus.Open, AdvTradingOrderStatus.Expired).contains(orderStatus)) {
                expiresAt
            } else {
                null
            }
        } else {
            null
        }?.let { toCalendar(it) }
        // Quantities are in the asset (source) currency and the price is in the quote
        // (destination) currency.
        val orderQuantity = Money.fromMajor(currencyPair.source, BigDecimal(orderQuantity))
        val filledQuantity = Money.fromMajor(currencyPair.source, BigDecimal(filledQuantity))
        val price = Money.fromMajor(currencyPair.destination, BigDecimal(price))
        // The fee is charged in what the user receives: the quote currency on a buy and the asset
        // on a sell.
        val fee = Money.fromMajor(
            currency = when (orderDirection) {
                AdvTradingDirection.Buy -> currencyPair.destination
                AdvTradingDirection.Sell -> currencyPair.source
            },
            value = BigDecimal(fee)
        )
        return AdvTradingOrder.LimitOrder(
            orderId = orderId,
            clientOrderId = clientOrderId,
            orderStatus = orderStatus,
            orderDirection = orderDirection,
            currencyPair = currencyPair,
            createdAt = createdAt,
            expiresAt = expiresAt,
            orderQuantity = orderQuantity,
            filledQuantity = filledQuantity,
            price = price,
            fee = fee
        )
    }

    /**
     * Looks the id up in the combined open-plus-closed list, so it also sees an empty list while
     * the flag is off.
     */
    override suspend fun order(freshnessStrategy: FreshnessStrategy, orderId: String) =
        orders(freshnessStrategy).flatMap {
            findOrder(it, orderId)
        }

    /**
     * The order is identified by pair, exchange order id and client order id together, all taken
     * from the domain order.
     */
    override suspend fun cancelOrder(order: AdvTradingOrder): Outcome<Exception, Unit> {
        return advTradingApiService.cancelOrder(
            requestDto = AdvTradingCancelOrderRequestDto(
                currencyPair = order.currencyPair.rawValue,
                orderId = order.orderId,
                clientOrderId = order.clientOrderId
            )
        ).doOnSuccess {
            notificationTransmitter.postEvent(NotificationEvent.AdvancedTradingOrderUpdate)
            advTradingOrdersPoll.wake()
        }
    }

    /**
     * Asset is the pair's source currency and quote its destination.
     */
    private data class AccountsBalances(
        val assetAccount: AccountWithBalance<SingleAccount>,
        val quoteAccount: AccountWithBalance<SingleAccount>
    )

    // The trading account of the group, with its balance.
    private suspend fun AccountGroup.accountWithBalanceStep(): Outcome<Exception, AccountWithBalance<SingleAccount>> =
        accounts.firstOrNull()?.let { Outcome.Success(it.withBalance()) }
            ?: Outcome.Failure(NoSuchElementException("no trading account"))

    /**
     * Identity mapping; the value passes through unchanged.
     */
    private fun AccountWithBalance<SingleAccount>.accountWithBalanceResult() = this

    // The currencies on the other side of the pairs that have [currency] on [side].
    private fun List<CurrencyPair>.filterPairsFor(side: AdvTradingCurrencySide, currency: Currency): List<Currency> =
        when (side) {
            AdvTradingCurrencySide.Asset -> filter { it.source == currency }.map { it.destination }
            AdvTradingCurrencySide.Quote -> filter { it.destination == currency }.map { it.source }
        }

    /**
     * Keeps only custodial trading accounts, dropping any other wallets coincore returns for the
     * action.
     */
    private fun List<SingleAccount>.tradingAccountsMapper(): List<SingleAccount> =
        filter { it is CustodialTradingAccount }

    /**
     * Balances are attached one account at a time, in list order.
     */
    private suspend fun List<SingleAccount>.availablePairsResult(): List<AccountWithBalance<SingleAccount>> =
        map { it.withBalance() }

    // The first pair the exchange lists.
    private fun selectInitialPair(pairs: List<CurrencyPair>): Outcome<Exception, CurrencyPair> =
        pairs.firstOrNull()?.let { Outcome.Success(it) } ?: Outcome.Failure(NoSuchElementException("no pairs"))

    // A failed history leaves the open orders alone.
    private fun closedOrdersFallback(e: Exception): Outcome<Exception, List<AdvTradingOrderDto>> = Outcome.Success(emptyList())

    /**
     * Open orders come before closed ones, and an order present in both lists appears twice.
     */
    private fun combineOrderSources(open: List<AdvTradingOrderDto>, closed: List<AdvTradingOrderDto>) = open + closed

    /**
     * Uses the closed-orders error message when there is one, otherwise the resource's string
     * form.
     */
    private fun loggableClosedOrdersError(closed: DataResource<List<AdvTradingOrderDto>>): String =
        "adv trading orders not loaded: ${(closed as? DataResource.Error)?.error?.message ?: closed}"
}
