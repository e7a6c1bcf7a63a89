/*
 * Keeps live perpetuals state in state flows fed by a websocket: candle series per symbol and
 * interval, prices per symbol, and the user's positions and balances. The init block watches
 * connection events. On Connected it starts collecting responses, and on Failure or
 * ClientDisconnect it cancels that collector. Each response is routed first by event and then by
 * channel. A snapshot replaces a candle series, while an update merges into it; prices are merged
 * and the user is replaced in both cases. Callers open the socket with connect, send requests with
 * subscribe and unSubscribe, and close it with disconnect, which also clears prices and candles.
 */
package com.blockchain.perps.data.socket

import com.blockchain.api.services.SelfCustodyServiceAuthCredentials
import com.blockchain.extensions.filterNotNullValues
import com.blockchain.nabu.NabuToken
import com.blockchain.nabu.datamanagers.NabuDataManager
import com.blockchain.network.websocket.ConnectionEvent
import com.blockchain.network.websocket.WebSocket
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.data.user.toDomain
import com.blockchain.perps.domain.markets.Candle
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.domain.markets.CandlesKey
import com.blockchain.perps.domain.markets.MarketPrice
import com.blockchain.perps.domain.markets.MarketsService
import com.blockchain.perps.domain.user.LiveUser
import com.blockchain.perps.domain.user.Summary
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.perps.liveservice.Subscription
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow

private const val SNAPSHOT = "SNAPSHOT"
private const val UPDATE = "UPDATE"

/**
 * Copies the start and end times unchanged and wraps each price and volume field in a BigDecimal.
 */
internal fun WebsocketData.LiveCandles.toCandle() = Candle(
    startTimeInMs,
    endTimeInMs,
    high = BigDecimal(high),
    low = BigDecimal(low),
    open = BigDecimal(open),
    close = BigDecimal(close),
    volume = BigDecimal(volume)
)

/**
 * The given scope runs the connection watcher and every response collector, so they live exactly
 * as long as that scope.
 */
internal class PerpsLiveRepository(
    scope: CoroutineScope,
    val selfCustodyServiceAuthCredentials: SelfCustodyServiceAuthCredentials,
    val nabuToken: NabuToken,
    val nabuDataManager: NabuDataManager,
    val marketsService: MarketsService,
    socket: WebSocket<in PerpsWebsocketRequest, PerpsWebsocketResponse>
) : PrepsLiveService {
    val socket = socket as WebSocket<PerpsWebsocketRequest, PerpsWebsocketResponse>
    // Set true on Connected and false on failure, client disconnect or disconnect(); connect opens
    // the socket only while this is false.
    var isActive = false
    // Holds the response collector of the current connection so that a failure or client
    // disconnect can stop it.
    private var activityJob: Job? = null

    // Keyed by symbol plus interval; each list is kept sorted by candle start time.
    private val _candles: MutableStateFlow<Map<CandlesKey, List<Candle>>> = MutableStateFlow(mapOf())
    override val candles: StateFlow<Map<CandlesKey, List<Candle>>>
        get() = _candles

    // Starts as null, and user filters nulls out, so collectors receive nothing until the first
    // LIVE_USER message arrives.
    private val _user: MutableStateFlow<LiveUser?> = MutableStateFlow(null)
    override val user: Flow<LiveUser>
        get() = _user.filterNotNull()

    // Keyed by symbol; entries are only added or replaced by incoming messages and are emptied
    // only by disconnect.
    private val _prices: MutableStateFlow<Map<String, MarketPrice>> = MutableStateFlow(mapOf())
    override val prices: StateFlow<Map<String, MarketPrice>>
        get() = _prices

    // Accumulates every subscription passed to subscribe.
    private val activeSubscriptions: MutableList<Subscription> = mutableListOf()

    init {
        // The Rx connection-event stream is bridged to a flow and collected for the whole life of
        // the scope.
        scope.launch {
            socket
                .connectionEvents
                .asFlow()
                .onEach { event ->
                    when (event) {
                        ConnectionEvent.Connected -> {
                            isActive = true
                            // A new response collector is launched for each Connected event and
                            // runs on the IO dispatcher.
                            activityJob = scope.launch {
                                socket.responses.asFlow().flowOn(Dispatchers.IO).collect { response ->
                                    handleResponse(response)
                                }
                            }
                        }

                        is ConnectionEvent.Failure,
                        ConnectionEvent.ClientDisconnect -> {
                            // Nothing reconnects here; connect must be called again to reopen the
                            // socket.
                            isActive = false
                            activityJob?.cancel()
                        }

                        // Authentication needs no state change, because responses are already
                        // being collected from Connected onward.
                        ConnectionEvent.Authenticated -> Unit
                    }
                }
                .flowOn(Dispatchers.IO)
                .collect()
        }
    }

    // Any event other than SNAPSHOT or UPDATE is ignored, as is any channel that does not match
    // PerpsChannel.
    suspend fun handleResponse(response: PerpsWebsocketResponse) {
        when (response.event) {
            "SNAPSHOT" -> updateFromSnapshot(response)
            "UPDATE" -> appendFromUpdate(response)
        }
    }

    private suspend fun appendFromUpdate(response: PerpsWebsocketResponse) {
        when (response.channel) {
            PerpsChannel.LIVE_CANDLES.raw -> {
                // filterIsInstance drops payload items of any other type, so a mixed payload only
                // contributes its candles.
                appendCandles(response.data.filterIsInstance<WebsocketData.LiveCandles>())
            }

            PerpsChannel.LIVE_PRICE.raw -> {
                updatePrices(response.data.filterIsInstance<WebsocketData.LivePrices>())
            }

            PerpsChannel.LIVE_USER.raw -> {
                // Only the first LiveUser item in the payload is used; any further items are
                // ignored.
                response.data.filterIsInstance<WebsocketData.LiveUser>().firstOrNull()?.let {
                    updateUser(
                        user = it
                    )
                }
            }
        }
    }

    // The whole batch is filed under the symbol and interval of its first candle. If that interval
    // code is unknown, the batch is dropped, and an empty batch changes nothing.
    private fun appendCandles(socketCandles: List<WebsocketData.LiveCandles>) {
        socketCandles.firstOrNull()?.let {
            val interval = CandlesInterval.fromApiCodeOrNull(it.interval) ?: return@let

            val key = CandlesKey(
                symbol = it.symbol,
                interval = interval
            )

            val newItems = socketCandles.map { socketCandle ->
                socketCandle.toCandle()
            }

            // Merges into the stored series for this key. For example, stored [0–60000] plus
            // incoming [0–60000, 60000–120000] replaces the stored first candle, adds the second, and
            // orders both by start time.
            _candles.update { map ->
                val existing = map[key].orEmpty()

                // Incoming candles win over ones already held covering the same time range
                val merged = (newItems + existing)
                    .distinctBy { c -> CandleKeyTime(c.startTimeInMs, c.endTimeInMs) }
                    .sortedBy { c -> c.startTimeInMs }

                // Replaces only this key's series and leaves the other symbols and intervals
                // untouched.
                map + (key to merged)
            }
        }
    }

    private fun updatePrices(
        livePrices: List<WebsocketData.LivePrices>
    ) {
        // Every price is recorded in US dollars. If one batch holds two entries for the same
        // symbol, the later one wins.
        val priceUpdates = livePrices.associate { socketPrice ->
            socketPrice.symbol to MarketPrice(
                Money.fromMajor(
                    currency = FiatCurrency.dollars,
                    value = socketPrice.price.toBigDecimal()
                ),
                lastTradeSize = socketPrice.lastTradeSize.toBigDecimal(),
                timeStamp = socketPrice.timeStamp
            )
        }

        // Symbols missing from this batch keep their previous price. For example, a stored {A, B}
        // plus an incoming {B} gives the old A and the new B.
        _prices.update { map ->
            map + priceUpdates
        }
    }

    // Snapshot handling replaces the stored series for the key instead of merging it. For example,
    // 100 stored candles followed by a 40-candle snapshot leaves 40, sorted by start time.
    private fun updateCandles(
        socketCandles: List<WebsocketData.LiveCandles>
    ) {
        socketCandles.firstOrNull()?.let {
            val interval = CandlesInterval.fromApiCodeOrNull(it.interval) ?: return@let
            val symbol = it.symbol
            val key = CandlesKey(
                symbol = symbol,
                interval = interval
            )

            val items = socketCandles.map { socketCandle ->
                socketCandle.toCandle()
            }.sortedBy { c -> c.startTimeInMs }

            _candles.update { map ->
                map + (key to items)
            }
        }
    }

    // Only the candle branch differs from appendFromUpdate; prices and user are handled the same
    // way on both paths.
    private suspend fun updateFromSnapshot(
        response: PerpsWebsocketResponse
    ) {
        when (response.channel) {
            PerpsChannel.LIVE_CANDLES.raw -> {
                updateCandles(
                    response.data.filterIsInstance<WebsocketData.LiveCandles>()
                )
            }

            PerpsChannel.LIVE_PRICE.raw -> {
                updatePrices(
                    response.data.filterIsInstance<WebsocketData.LivePrices>()
                )
            }

            PerpsChannel.LIVE_USER.raw -> {
                response.data.filterIsInstance<WebsocketData.LiveUser>().firstOrNull()?.let {
                    updateUser(
                        user = it
                    )
                }
            }
        }
    }

    // Rebuilds LiveUser from this message alone and ignores the previous value. Positions are
    // resolved against the current markets list, and a failed markets fetch yields an empty list
    // through getOrNull and orEmpty. Withdrawable and account value are both recorded in dollars.
    private suspend fun updateUser(user: WebsocketData.LiveUser) {
        _user.update {
            val positions = user.position.toDomain(
                markets = marketsService.markets().getOrNull().orEmpty()
            )
            val summary = Summary(
                withdrawable = Money.fromMajor(
                    currency = FiatCurrency.dollars,
                    value = user.withdrawable.toBigDecimal()
                ),
                totalBalance = Money.fromMajor(
                    currency = FiatCurrency.dollars,
                    value = user.marginSummary.accountValue.toBigDecimal()
                )
            )
            LiveUser(positions, summary)
        }
    }

    // Sends one request per subscription. Null parameters are dropped, so a price subscription
    // sends only symbol, a candle subscription sends symbol and interval, and a user subscription
    // sends only userAddress.
    override fun subscribe(
        subscriptions: Set<Subscription>
    ) {
        subscriptions.forEach { sub ->
            val wsSub = PerpsWebSocketMessage.subscribe(sub)

            socket.send(
                PerpsWebsocketRequest(
                    action = wsSub.action.raw,
                    channel = wsSub.channel,
                    provider = wsSub.provider,
                    params = mapOf(
                        "symbol" to wsSub.params.symbol,
                        "interval" to wsSub.params.interval,
                        "userAddress" to wsSub.params.userAddress
                    ).filterNotNullValues()
                )
            )
        }
        // Subscriptions are recorded only after every request has been handed to the socket.
        activeSubscriptions.addAll(subscriptions)
    }

    // Builds UNSUBSCRIBE messages with exactly the same channel and parameter shaping as
    // subscribe, so each one mirrors its original request.
    override fun unSubscribe(
        subscriptions: Set<Subscription>
    ) {
        subscriptions.forEach { sub ->
            val wsSub = PerpsWebSocketMessage.unsubscribe(sub)

            socket.send(
                PerpsWebsocketRequest(
                    action = wsSub.action.raw,
                    channel = wsSub.channel,
                    provider = wsSub.provider,
                    params = mapOf(
                        "symbol" to wsSub.params.symbol,
                        "interval" to wsSub.params.interval,
                        "userAddress" to wsSub.params.userAddress
                    ).filterNotNullValues()
                )
            )
        }
    }

    // Headers include only the credentials that are available, and a missing one is simply left
    // out. The token is fetched even when the socket is already active, in which case nothing is
    // opened.
    override suspend fun connect() {
        val headers = buildMap {
            selfCustodyServiceAuthCredentials.hashedGuidOrNull?.let { put("guidHash", it) }
            selfCustodyServiceAuthCredentials.hashedSharedKeyOrNull?.let { put("sharedKeyHash", it) }
            nabuToken()?.let { put("authorization", "Bearer $it") }
        }
        if (!isActive) {
            socket.open(headers)
        }
    }

    // Fetches the Nabu token and then exchanges it through nabuDataManager for the current token.
    // A failure at either step gives null, so connect proceeds without an authorization header.
    private suspend fun nabuToken(): String? {
        return nabuToken.fetchNabuToken()
            .flatMap { token ->
                nabuDataManager.currentToken(token).map { it.token }
            }.awaitOutcome().getOrNull()
    }

    // Clears prices and candles but leaves _user holding its last value. isActive is reset here
    // directly rather than waiting for a connection event.
    override fun disconnect() {
        socket.close()
        _prices.update { emptyMap() }
        _candles.update { emptyMap() }
        isActive = false
    }

    // Identifies a candle by its time range so appendCandles can drop duplicates of the same
    // interval.
    private data class CandleKeyTime(val start: Long, val end: Long)
}
