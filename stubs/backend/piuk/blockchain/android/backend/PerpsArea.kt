package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the perps service (`perps`): the providers, the markets of a provider and their
 * candles, the account summary of a wallet's address (the account seeded under the email of the
 * wallet the address was made for; another address has none) and the intro screens, from `seed/perps.json`; and the
 * live socket (`ws`), which answers subscriptions to a market's price (LIVE_PRICE), its candles of an
 * interval (LIVE_CANDLES) and a wallet's account (LIVE_USER) with a snapshot, then sends updates each
 * second while it is open. Mark prices move: each price is the seed price moved by a step of a slow
 * wave per [tick] (the clock's seconds unless a test sets it); candles are that price's path over
 * their interval; positions, account value and unrealised PnL are worked out from the prices of the
 * moment.
 */
class PerpsArea(state: BackendState, private val walletArea: WalletArea) : Area("perps") {

    private val seed = state.seed("perps")
    private val markets: List<JsonObject> = seed.getValue("markets").jsonArray.map { it.jsonObject }
    /** email of the wallet → its perps account. */
    private val accounts: JsonObject = seed.getValue("accounts").jsonObject
    private val addresses = ReceiveAddresses.of(state)

    /** The time step prices follow; the clock's seconds by default. */
    var tick: () -> Long = { System.currentTimeMillis() / 1000 }

    /** The mark price of [symbol] now: the seed price moved by up to ±2 % along a wave of [tick]. */
    fun markPrice(symbol: String): BigDecimal = priceAt(symbol, tick())

    /** The mark price of [symbol] at [second] (seconds of [tick]'s clock). */
    fun priceAt(symbol: String, second: Long): BigDecimal {
        val market = markets.first { it.string("symbol") == symbol }
        val base = BigDecimal(market.string("price"))
        val offset = symbol.sumOf { it.code }
        val move = BigDecimal(Math.sin((second + offset) / 30.0) * 0.02)
        return base.add(base.multiply(move), MathContext.DECIMAL64).setScale(base.scale(), RoundingMode.HALF_UP)
    }

    /**
     * The candles of [symbol] for [interval] (an api code such as `15m`, `1h`, `1d`) whose start lies
     * in [fromMs] until [toMs], oldest first: each candle follows the price over its interval.
     */
    fun candles(symbol: String, interval: String, fromMs: Long, toMs: Long): List<JsonObject> {
        val length = intervalMs(interval) ?: return emptyList()
        val first = Math.floorDiv(fromMs, length) * length
        return generateSequence(first) { it + length }.takeWhile { it <= toMs }.filter { it >= fromMs }
            .map { start -> candle(symbol, interval, start, length) }.toList()
    }

    private fun candle(symbol: String, interval: String, start: Long, length: Long): JsonObject {
        val samples = (0..SAMPLES).map { priceAt(symbol, (start + length * it / SAMPLES) / 1000) }
        val volume = BigDecimal(markets.first { it.string("symbol") == symbol }.string("dayBaseVolume"))
            .multiply(BigDecimal(length)).divide(BigDecimal(DAY_MS), 4, RoundingMode.HALF_UP)
        return buildJsonObject {
            put("interval", interval)
            put("symbol", symbol)
            put("startTimeInMs", start)
            put("endTimeInMs", start + length)
            put("open", samples.first().toPlainString())
            put("close", samples.last().toPlainString())
            put("high", samples.max().toPlainString())
            put("low", samples.min().toPlainString())
            put("volume", volume.toPlainString())
            put("numberOfTrades", (volume.toLong() % 97) + 3)
            put("provider", PROVIDER)
        }
    }

    /** The latest candles of [symbol] for [interval], up to the present of [tick]. */
    private fun recentCandles(symbol: String, interval: String): List<JsonObject> {
        val now = tick() * 1000
        val length = intervalMs(interval) ?: return emptyList()
        return candles(symbol, interval, now - length * (RECENT_CANDLES - 1), now)
    }

    override fun route(call: Call): MockResponse? {
        call.match("GET", "user/providers")?.let { return ok(seed.getValue("providers")) }
        call.match("GET", "markets")?.let {
            val provider = call.query("provider")
            if (seed.getValue("providers").jsonArray.none { it.jsonObject.string("id") == provider }) {
                return error(400, "UNKNOWN_PROVIDER", "No provider $provider")
            }
            return ok(buildJsonObject { put("markets", JsonArray(markets.map { marketJson(it, provider!!) })) })
        }
        call.match("GET", "user/account-summary/{address}")?.let { params ->
            return ok(accountSummary(params.getValue("address").lowercase()))
        }
        call.match("GET", "markets/candles")?.let {
            val symbol = call.query("symbol")
            if (markets.none { it.string("symbol") == symbol }) return error(400, "UNKNOWN_MARKET", "No market $symbol")
            val interval = call.query("interval").orEmpty()
            if (intervalMs(interval) == null) return error(400, "UNKNOWN_INTERVAL", "No interval $interval")
            val from = call.query("from")?.toLongOrNull() ?: return error(400, "BAD_REQUEST", "from")
            val to = call.query("to")?.toLongOrNull() ?: return error(400, "BAD_REQUEST", "to")
            val candles = candles(symbol!!, interval, from, to)
            val ordered = if (call.query("orderBy").equals("DESC", ignoreCase = true)) candles.reversed() else candles
            return ok(buildJsonObject { put("candles", JsonArray(ordered)) })
        }
        call.match("GET", "intro-screens")?.let {
            return ok(buildJsonObject {
                put("screens", buildJsonArray {
                    seed.getValue("intro").jsonArray.forEach { screen ->
                        add(buildJsonObject {
                            put("title", screen.jsonObject.getValue("title"))
                            put("description", screen.jsonObject.getValue("description"))
                            listOf("imageUrlDark", "imageUrlLight", "imageUrlDarkPng", "imageUrlLightPng").forEach { put(it, null as String?) }
                        })
                    }
                })
            })
        }
        call.match("GET", "ws")?.let { return MockResponse().withWebSocketUpgrade(LiveSocket()) }
        return null
    }

    private fun marketJson(market: JsonObject, provider: String): JsonObject {
        val price = markPrice(market.string("symbol")).toPlainString()
        return buildJsonObject {
            listOf("tradingId", "name", "symbol", "address", "maxLeverage", "funding", "openInterest",
                "dayNotionalVolume", "dayBaseVolume", "daily24Change").forEach { put(it, market.getValue(it)) }
            put("provider", provider)
            put("icon", "")
            put("marginMode", market.getValue("marginMode"))
            put("markPrice", price)
            put("midPrice", price)
        }
    }

    /** The seeded account of the wallet whose DeFi address [address] is, if any. */
    private fun accountOf(address: String): JsonObject? {
        val owner = addresses.ownerOf(address) ?: return null
        val email = walletArea.allWallets().firstOrNull { sha256(it.guid) == owner }?.email ?: return null
        return accounts[email]?.jsonObject
    }

    private fun sha256(input: String): String =
        java.security.MessageDigest.getInstance("SHA-256").digest(input.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun accountSummary(address: String): JsonObject {
        val account = accountOf(address)
        val positions = account?.get("positions")?.jsonArray?.map { it.jsonObject }.orEmpty()
        val withdrawable = BigDecimal(account?.string("withdrawable") ?: "0")
        var marginUsed = BigDecimal.ZERO
        var notional = BigDecimal.ZERO
        var pnl = BigDecimal.ZERO
        val positionsJson = buildJsonArray {
            positions.forEach { position ->
                val size = BigDecimal(position.string("size"))
                val entry = BigDecimal(position.string("entryPrice"))
                val mark = markPrice(position.string("market"))
                val leverage = position.getValue("leverage").jsonPrimitive.int
                val value = size.abs().multiply(mark).setScale(2, RoundingMode.HALF_UP)
                val margin = size.abs().multiply(entry).divide(BigDecimal(leverage), 2, RoundingMode.HALF_UP)
                val unrealized = mark.subtract(entry).multiply(size).setScale(2, RoundingMode.HALF_UP)
                val liquidation = entry.subtract(entry.divide(BigDecimal(leverage), 2, RoundingMode.HALF_UP).multiply(size.signum().toBigDecimal()))
                marginUsed += margin
                notional += value
                pnl += unrealized
                add(buildJsonObject {
                    put("market", position.string("market"))
                    put("entryPrice", entry.toPlainString())
                    put("leverageMode", position.string("leverageMode"))
                    put("leverage", leverage)
                    put("liquidationPrice", liquidation.toPlainString())
                    put("marginUsed", margin.toPlainString())
                    put("maxLeverage", markets.first { it.string("symbol") == position.string("market") }.string("maxLeverage").toInt())
                    put("positionValue", value.toPlainString())
                    put("returnOnEquity", unrealized.divide(margin, 4, RoundingMode.HALF_UP).toPlainString())
                    put("size", size.toPlainString())
                    put("unrealizedPnl", unrealized.toPlainString())
                })
            }
        }
        val accountValue = withdrawable + marginUsed + pnl
        return buildJsonObject {
            put("summary", buildJsonObject {
                put("marginSummary", buildJsonObject {
                    put("accountValue", accountValue.toPlainString())
                    put("totalMarginUsed", marginUsed.toPlainString())
                    put("totalNotionalPosition", notional.toPlainString())
                    put("totalRawUsd", accountValue.toPlainString())
                })
                put("position", positionsJson)
                put("withdrawable", withdrawable.toPlainString())
            })
            put("onBoarding", buildJsonObject {
                put("walletAddress", address)
                put("state", account?.string("state") ?: "NOT_STARTED")
                put("completedSteps", account?.get("completedSteps") ?: JsonArray(emptyList()))
            })
        }
    }

    private fun JsonObject.string(key: String) = getValue(key).jsonPrimitive.content

    /** One client of the live socket: its subscriptions, answered each second until it closes. */
    private inner class LiveSocket : WebSocketListener() {
        private val prices = ConcurrentHashMap.newKeySet<String>()
        private val candles = ConcurrentHashMap.newKeySet<Pair<String, String>>()
        private val users = ConcurrentHashMap.newKeySet<String>()
        private var timer: ScheduledExecutorService? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "perps-live").apply { isDaemon = true } }.also {
                it.scheduleAtFixedRate({ sendUpdates(webSocket) }, 1, 1, TimeUnit.SECONDS)
            }
        }

        private fun sendUpdates(webSocket: WebSocket) {
            prices.forEach { webSocket.send(priceFrame(it, "UPDATE")) }
            candles.forEach { (symbol, interval) ->
                webSocket.send(frame("LIVE_CANDLES", "UPDATE", JsonArray(recentCandles(symbol, interval).takeLast(1))))
            }
            users.forEach { webSocket.send(userFrame(it, "UPDATE")) }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
            val params = message["params"]?.jsonObject
            val subscribe = message["action"]?.jsonPrimitive?.content == "SUBSCRIBE"
            val symbol = params?.get("symbol")?.jsonPrimitive?.content
            when (message["channel"]?.jsonPrimitive?.content) {
                "LIVE_PRICE" -> {
                    if (markets.none { it.string("symbol") == symbol }) return
                    if (subscribe && prices.add(symbol!!)) webSocket.send(priceFrame(symbol, "SNAPSHOT"))
                    if (!subscribe) prices.remove(symbol)
                }
                "LIVE_CANDLES" -> {
                    val interval = params?.get("interval")?.jsonPrimitive?.content.orEmpty()
                    if (markets.none { it.string("symbol") == symbol } || intervalMs(interval) == null) return
                    val key = symbol!! to interval
                    if (subscribe && candles.add(key)) {
                        webSocket.send(frame("LIVE_CANDLES", "SNAPSHOT", JsonArray(recentCandles(symbol, interval))))
                    }
                    if (!subscribe) candles.remove(key)
                }
                "LIVE_USER" -> {
                    val address = params?.get("userAddress")?.jsonPrimitive?.content?.lowercase() ?: return
                    if (subscribe && users.add(address)) webSocket.send(userFrame(address, "SNAPSHOT"))
                    if (!subscribe) users.remove(address)
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            stop()
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = stop()

        private fun stop() {
            timer?.shutdownNow()
            prices.clear()
            candles.clear()
            users.clear()
        }

        private fun priceFrame(symbol: String, event: String) = frame("LIVE_PRICE", event, buildJsonArray {
            add(buildJsonObject {
                put("symbol", symbol)
                put("price", markPrice(symbol).toPlainString())
                put("lastTradeSize", "0.1")
                put("timeStamp", tick() * 1000)
                put("provider", PROVIDER)
            })
        })

        private fun userFrame(address: String, event: String): String {
            val summary = accountSummary(address).getValue("summary").jsonObject
            return frame("LIVE_USER", event, buildJsonObject {
                put("position", summary.getValue("position"))
                put("crossMarginSummary", summary.getValue("marginSummary"))
                put("marginSummary", summary.getValue("marginSummary"))
                put("lastUpdate", tick() * 1000)
                put("withdrawable", summary.getValue("withdrawable"))
            })
        }

        private fun frame(channel: String, event: String, data: kotlinx.serialization.json.JsonElement) = buildJsonObject {
            put("channel", channel)
            put("event", event)
            put("data", data)
        }.toString()
    }

    private companion object {
        const val PROVIDER = "HYPERLIQUID"
        const val SAMPLES = 6
        const val RECENT_CANDLES = 60
        const val DAY_MS = 86_400_000L
        val UNIT_MS = mapOf('m' to 60_000L, 'h' to 3_600_000L, 'd' to DAY_MS, 'w' to 7 * DAY_MS, 'M' to 30 * DAY_MS)

        /** The length of an interval api code (`15m`, `4h`, `1d`, `1w`, `1M`), or null for another code. */
        fun intervalMs(code: String): Long? {
            val unit = UNIT_MS[code.lastOrNull() ?: return null] ?: return null
            return code.dropLast(1).toLongOrNull()?.takeIf { it > 0 }?.let { it * unit }
        }
    }
}
