package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the exchange's advanced trading (`trading`): the pairs and fee rates of
 * `trading.json`, and limit orders that stay open until cancelled. Placing an order holds what it
 * may spend (the asset of a sell; the price times the amount plus the taker fee of a buy) out of the
 * user's trading balance in [Holdings]; cancelling gives it back and moves the order to the history.
 * The price socket (`ws`, channel `ticker-ext`) sends each subscribed pair's ticker from the seeded
 * prices, then an update each second.
 */
class AdvTradingArea(state: BackendState) : Area("trading") {

    private val seed = state.seed("trading")
    private val holdings = Holdings.of(state)
    private val pairs = seed.getValue("advPairs").jsonObject
    private val fees = seed.getValue("advFees").jsonObject
    private val takerRate = BigDecimal(fees.getValue("all").jsonObject.getValue("takerRate").jsonPrimitive.double.toString())
    private val orderDays = seed.getValue("advOrderDays").jsonPrimitive.int.toLong()
    private val precision: Map<String, Int> =
        state.seed("balances").getValue("currencies").let { it as kotlinx.serialization.json.JsonArray }.associate {
            it.jsonObject.getValue("symbol").jsonPrimitive.content to it.jsonObject.getValue("precision").jsonPrimitive.int
        } + seed.getValue("fiat").jsonObject.mapValues { it.value.jsonPrimitive.int }

    class Order(
        val email: String,
        val orderId: String,
        val clientOrderId: String,
        val pair: String,
        val side: String,
        val quantity: BigDecimal,
        val price: BigDecimal,
        val held: Pair<String, BigDecimal>,
        val createdAt: Instant,
        @Volatile var status: String,
    )

    val orders = ConcurrentHashMap<String, Order>()

    override fun route(call: Call): MockResponse? {
        call.match("GET", "ws")?.let { return MockResponse().withWebSocketUpgrade(PriceSocket()) }
        call.match("GET", "pairs")?.let { return ok(pairs) }
        call.match("GET", "fees")?.let { return ok(buildJsonObject { put("fees", fees) }) }
        call.match("PUT", "onboarding")?.let { return if (call.user == null) unauthorized() else noContent() }
        call.match("GET", "orders")?.let { return list(call) { it.status == "OPEN" }?.let(::ok) ?: unauthorized() }
        call.match("GET", "orders/history")?.let {
            return list(call) { it.status != "OPEN" }?.let { ok(buildJsonObject { put("orders", it) }) } ?: unauthorized()
        }
        call.match("POST", "orders/cancel")?.let { return cancel(call) }
        call.match("POST", "orders")?.let { return place(call) }
        return null
    }

    private fun list(call: Call, keep: (Order) -> Boolean): kotlinx.serialization.json.JsonArray? {
        val email = call.user?.text("email") ?: return null
        return buildJsonArray {
            orders.values.filter { it.email == email && keep(it) }.sortedByDescending { it.createdAt }.forEach { add(it.json()) }
        }
    }

    private fun place(call: Call): MockResponse {
        val email = call.user?.text("email") ?: return unauthorized()
        val body = call.json()
        val pair = body.text("currencyPair")
        val config = pairs[pair]?.jsonObject ?: return error(400, "INVALID_PAIR", "The exchange does not trade $pair")
        val (asset, quote) = pair.split("-").let { it[0] to it[1] }
        val quantity = BigDecimal(body.getValue("amount").jsonObject.text("value"))
        val price = BigDecimal(body.getValue("limitPrice").jsonObject.text("value"))
        if (quantity < BigDecimal(config.text("minOrderSize"))) {
            return error(400, "ORDER_BELOW_MIN_SIZE", "The least order of $asset is ${config.text("minOrderSize")}")
        }
        if (quantity > BigDecimal(config.text("maxOrderSize"))) {
            return error(400, "ORDER_ABOVE_MAX_SIZE", "The most order of $asset is ${config.text("maxOrderSize")}")
        }
        if (price.signum() <= 0) return error(400, "INVALID_PRICE", "A limit price must be above zero")
        val side = body.text("side")
        val held = when (side) {
            "BUY" -> quote to (quantity * price * (BigDecimal.ONE + takerRate))
            "SELL" -> asset to quantity
            else -> return error(400, "INVALID_SIDE", "No side $side")
        }
        val minor = held.second.movePointRight(precision.getValue(held.first)).setScale(0, RoundingMode.UP).toBigInteger()
        runCatching { holdings.move(email, held.first, -minor) }.onFailure {
            return error(400, "INSUFFICIENT_FUNDS", "Not enough ${held.first} in the trading account")
        }
        val order = Order(
            email, UUID.randomUUID().toString(), body.text("clientOrderId"), pair, side, quantity, price,
            held.first to BigDecimal(minor).movePointLeft(precision.getValue(held.first)), Instant.now(), "OPEN",
        )
        orders[order.orderId] = order
        return noContent()
    }

    private fun cancel(call: Call): MockResponse {
        val email = call.user?.text("email") ?: return unauthorized()
        val body = call.json()
        val order = orders[body.text("orderId")]?.takeIf { it.email == email && it.pair == body.text("currencyPair") }
            ?: return error(404, "ORDER_NOT_FOUND", "No such order")
        if (order.status != "OPEN") return error(409, "ORDER_NOT_OPEN", "The order is ${order.status}")
        order.status = "CANCELLED"
        holdings.move(email, order.held.first, order.held.second.movePointRight(precision.getValue(order.held.first)).toBigInteger())
        return noContent()
    }

    private fun Order.json(): JsonObject = buildJsonObject {
        put("clientOrderId", clientOrderId)
        put("orderId", orderId)
        put("createdAt", createdAt.truncatedTo(ChronoUnit.SECONDS).toString())
        put("expiresAt", createdAt.plus(orderDays, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString())
        put("currencyPair", pair)
        put("orderQuantity", quantity.toPlainString())
        put("filledQuantity", "0")
        put("price", price.toPlainString())
        put("side", side)
        put("fee", "0")
        put("status", status)
        put("type", "LIMIT")
    }

    private fun JsonObject.text(key: String): String = getValue(key).jsonPrimitive.content

    private val usdPrices = state.seed("balances").getValue("prices").jsonObject.getValue("USD").jsonObject
    private val usdPrices24h = state.seed("balances")["prices24hAgo"]?.jsonObject?.get("USD")?.jsonObject
    private val spread = BigDecimal(seed.getValue("advSpread").jsonPrimitive.content)

    /**
     * The ticker of [pair]: its price in the seed moved by [tick] steps of a tenth of the spread
     * (so each update differs), the best bid and ask that far under and over it, and the price a
     * day ago.
     */
    private fun ticker(pair: String, event: String, tick: Int): String? {
        val (asset, quote) = pair.split("-").let { it[0] to it[1] }
        if (quote != "USD") return null
        val seeded = usdPrices[asset]?.jsonPrimitive?.content?.let(::BigDecimal) ?: return null
        val scale = precision.getValue(quote)
        val price = seeded * (BigDecimal.ONE + spread.divide(BigDecimal(10)) * BigDecimal(tick % 5))
        val half = price * spread / BigDecimal(2)
        return buildJsonObject {
            put("event", event)
            put("channel", "ticker-ext")
            put("symbol", pair)
            put("last_trade_price", price.setScale(scale, RoundingMode.HALF_UP).toPlainString())
            put("price_24h", (usdPrices24h?.get(asset)?.jsonPrimitive?.content ?: seeded.toPlainString()))
            put("best_bid_price", (price - half).setScale(scale, RoundingMode.DOWN).toPlainString())
            put("best_ask_price", (price + half).setScale(scale, RoundingMode.UP).toPlainString())
        }.toString()
    }

    /** One client of the price socket: a snapshot of each pair it subscribes to, then an update each second. */
    private inner class PriceSocket : WebSocketListener() {
        private val symbols = ConcurrentHashMap.newKeySet<String>()
        private var timer: ScheduledExecutorService? = null
        private val ticks = AtomicInteger()

        override fun onOpen(webSocket: WebSocket, response: Response) {
            timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "adv-trading-prices").apply { isDaemon = true } }.also {
                it.scheduleAtFixedRate({
                    val tick = ticks.incrementAndGet()
                    symbols.forEach { symbol -> ticker(symbol, "updated", tick)?.let(webSocket::send) }
                }, 1, 1, TimeUnit.SECONDS)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
            if (message["channel"]?.jsonPrimitive?.content != "ticker-ext") return
            val symbol = message["symbol"]?.jsonPrimitive?.content ?: return
            when (message["action"]?.jsonPrimitive?.content) {
                "subscribe" -> if (pairs.containsKey(symbol) && symbols.add(symbol)) {
                    ticker(symbol, "snapshot", ticks.get())?.let(webSocket::send)
                }
                "unsubscribe" -> symbols.remove(symbol)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            stop()
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = stop()

        private fun stop() {
            timer?.shutdownNow()
            symbols.clear()
        }
    }
}
