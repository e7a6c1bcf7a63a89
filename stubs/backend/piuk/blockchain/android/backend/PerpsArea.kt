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
 * moment. Orders fill at once at the mark price of the moment and move the account's positions,
 * margin and withdrawable balance (a seeded account's state is kept in memory from its first use);
 * a position's liquidation price follows from its entry price, size and margin; take-profit and
 * stop-loss orders wait as open orders and close their position when the mark price reaches them.
 * Each order, fill and margin move is kept as the account's activity, served page by page by kind
 * (trades, orders, transfers).
 * Deposits: `user/deposit/address` gives a wallet one deposit address per deposit token of the
 * provider (`tradingDepositTokens`, with the fee and time of `depositFees`); what reaches one of them
 * (a BC Pay order paid to it, [bcPay]) joins the withdrawable balance the next time the account is
 * read, at the mark price of its market (USDC one for one); `user/deposit` keeps a deposit the app
 * registers.
 * Withdrawals: `user/withdraw/quote` answers the amount and its fee (`withdrawalFee`) for a token of the
 * provider's `withdrawTokens` the withdrawable balance covers, with the typed data to sign; `user/withdraw/swap`
 * with both signatures takes the amount off the withdrawable balance and pays the amount less the fee to
 * the trading account or DeFi wallet whose address the quote names.
 */
class PerpsArea(state: BackendState, private val walletArea: WalletArea, private val bcPay: BcPayArea) : Area("perps") {

    private val seed = state.seed("perps")
    private val dexSwaps = DexSwaps.of(state)
    private val markets: List<JsonObject> = seed.getValue("markets").jsonArray.map { it.jsonObject }
    /** email of the wallet → its perps account. */
    private val accounts: JsonObject = seed.getValue("accounts").jsonObject
    private val addresses = ReceiveAddresses.of(state)

    /** Deposit addresses by the wallet address they credit, then by asset. */
    private val depositAddresses = ConcurrentHashMap<String, ConcurrentHashMap<String, String>>()

    /** What each deposit address (asset:address) has credited so far. */
    private val credited = ConcurrentHashMap<String, BigDecimal>()

    /** The deposits the app registered, by wallet address. */
    val registeredDeposits = ConcurrentHashMap<String, MutableList<JsonObject>>()

    private val holdings = Holdings.of(state)

    /** Withdrawals quoted and not yet carried out, by their relay id. */
    private val quotes = ConcurrentHashMap<String, JsonObject>()

    /** email → the account's state now, made from its seed on first use. */
    private val books = ConcurrentHashMap<String, Book>()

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
        call.match("POST", "markets/liquidation")?.let { return liquidation(call.json()) }
        call.match("POST", "user/fees")?.let { return ok(seed.getValue("fees")) }
        call.match("POST", "user/orders")?.let { return withBook(call) { book, body -> placeOrders(book, body) } }
        call.match("POST", "user/margin")?.let { return withBook(call) { book, body -> updateMargin(book, body) } }
        call.match("POST", "user/open-orders")?.let {
            return withBook(call) { book, body ->
                val symbol = body.string("symbol")
                ok(JsonArray(book.openOrders.filter { it.string("symbol") == symbol }))
            }
        }
        call.match("POST", "user/orders/modify")?.let {
            return withBook(call) { book, body ->
                body.getValue("orders").jsonArray.map { it.jsonObject }.forEach { change ->
                    val index = book.openOrders.indexOfFirst { it.string("exchangeOrderId") == change.string("exchangeOrderId") }
                    if (index < 0) return@withBook error(404, "UNKNOWN_ORDER", "No order ${change.string("exchangeOrderId")}")
                    book.openOrders[index] = JsonObject(book.openOrders[index] + ("triggerPrice" to change.getValue("price")))
                }
                ok(JsonObject(emptyMap()))
            }
        }
        call.match("POST", "user/orders/cancel")?.let {
            return withBook(call) { book, body ->
                val ids = body.getValue("orders").jsonArray.map { it.jsonObject.string("exchangeOrderId") }.toSet()
                book.openOrders.removeAll { it.string("exchangeOrderId") in ids }
                ok(JsonObject(emptyMap()))
            }
        }
        listOf("All" to "user/activity", "Trades" to "user/activity/trades", "Orders" to "user/activity/orders",
            "Transfers" to "user/activity/transfers").forEach { (kind, path) ->
            call.match("POST", path)?.let { return withBook(call) { book, body -> activityPage(book, kind, body) } }
        }
        call.match("POST", "user/deposit/address")?.let { return depositAddress(call.json()) }
        call.match("POST", "user/deposit")?.let {
            return withBook(call) { book, body ->
                if (body["details"] !is JsonObject) return@withBook error(400, "BAD_REQUEST", "details")
                registeredDeposits.getOrPut(body.string("userAddress").lowercase()) { java.util.concurrent.CopyOnWriteArrayList() }
                    .add(body.getValue("details").jsonObject)
                creditDexSwap(book, body.getValue("details").jsonObject)
                ok(JsonObject(emptyMap()))
            }
        }
        call.match("POST", "user/withdraw/quote")?.let { return withBook(call) { book, body -> withdrawQuote(book, body) } }
        call.match("POST", "user/withdraw/swap")?.let { return withdrawSwap(call.json()) }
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
        val book = bookOf(address)
        book?.let { synchronized(it) { triggerExitOrders(it) } }
        val positions = book?.let { synchronized(it) { it.positions.toList() } }.orEmpty()
        val withdrawable = book?.withdrawable ?: BigDecimal.ZERO
        var marginUsed = BigDecimal.ZERO
        var notional = BigDecimal.ZERO
        var pnl = BigDecimal.ZERO
        val positionsJson = buildJsonArray {
            positions.forEach { position ->
                val size = position.size
                val entry = position.entryPrice
                val mark = markPrice(position.market)
                val leverage = position.leverage
                val value = size.abs().multiply(mark).setScale(2, RoundingMode.HALF_UP)
                val margin = position.margin
                val unrealized = mark.subtract(entry).multiply(size).setScale(2, RoundingMode.HALF_UP)
                val liquidation = position.liquidationPrice
                marginUsed += margin
                notional += value
                pnl += unrealized
                add(buildJsonObject {
                    put("market", position.market)
                    put("entryPrice", entry.toPlainString())
                    put("leverageMode", position.leverageMode)
                    put("leverage", leverage)
                    put("liquidationPrice", liquidation.toPlainString())
                    put("marginUsed", margin.toPlainString())
                    put("maxLeverage", maxLeverage(position.market))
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

    private fun maxLeverage(symbol: String) = markets.first { it.string("symbol") == symbol }.string("maxLeverage").toInt()

    /** A position: signed size (negative for a short), the price it was entered at and its margin. */
    private class Position(
        val market: String,
        var size: BigDecimal,
        var entryPrice: BigDecimal,
        val leverage: Int,
        val leverageMode: String,
        var margin: BigDecimal,
    ) {
        /** The price at which the losses eat the margin: entry − margin ÷ size. */
        val liquidationPrice: BigDecimal
            get() = entryPrice.subtract(margin.divide(size, 8, RoundingMode.HALF_UP)).max(BigDecimal.ZERO)
                .setScale(2, RoundingMode.HALF_UP)
    }

    /** An account's state: its withdrawable balance, its positions and its open exit orders. */
    private class Book(var withdrawable: BigDecimal, val positions: MutableList<Position>) {
        val openOrders = mutableListOf<JsonObject>()
        var nextOrderId = 1
        /** What happened to the account, newest first: (kind, activity item). */
        val activity = mutableListOf<Pair<String, JsonObject>>()

        /** Records an activity of [kind] (Trades, Orders or Transfers): a title and a detail, an amount on the right. */
        fun record(kind: String, title: String, detail: String, amount: String) {
            val id = "perps-activity-${activity.size + 1}"
            fun text(value: String, typography: String, color: String) = buildJsonObject {
                put("type", "TEXT")
                put("value", value)
                put("style", buildJsonObject { put("typography", typography); put("color", color) })
            }
            activity.add(0, kind to buildJsonObject {
                put("activityId", id)
                put("timestamp", System.currentTimeMillis())
                put("item", buildJsonObject {
                    put("type", "STACK_VIEW")
                    put("leading", JsonArray(listOf(text(title, "Paragraph2", "Title"), text(detail, "Caption1", "Body"))))
                    put("trailing", JsonArray(listOf(text(amount, "Paragraph2", "Title"))))
                })
            })
        }
    }

    /**
     * A page of the account's activity of [kind] (All for every kind), newest first, from the
     * request's cursor (an index) for its limit; nextCursor is null on the last page.
     */
    private fun activityPage(book: Book, kind: String, body: JsonObject): MockResponse {
        val items = book.activity.filter { kind == "All" || it.first == kind }.map { it.second }
        val pagination = body["pagination"] as? JsonObject
        val from = pagination?.get("cursor")?.jsonPrimitive?.content?.toInt() ?: 0
        val limit = pagination?.get("limit")?.jsonPrimitive?.int ?: PAGE
        val page = items.drop(from).take(limit)
        return ok(buildJsonObject {
            put("items", JsonArray(page))
            put("nextCursor", (from + limit).takeIf { it < items.size })
        })
    }

    /** The account state of the wallet whose DeFi address [address] is, made from its seed on first use. */
    private fun bookOf(address: String): Book? {
        val owner = addresses.ownerOf(address) ?: return null
        val email = walletArea.allWallets().firstOrNull { sha256(it.guid) == owner }?.email ?: return null
        val account = accounts[email]?.jsonObject ?: return null
        return books.computeIfAbsent(email) {
            Book(
                BigDecimal(account.string("withdrawable")),
                account["positions"]?.jsonArray?.map { it.jsonObject }.orEmpty().map { seeded ->
                    val size = BigDecimal(seeded.string("size"))
                    val entry = BigDecimal(seeded.string("entryPrice"))
                    val leverage = seeded.getValue("leverage").jsonPrimitive.int
                    Position(
                        seeded.string("market"), size, entry, leverage, seeded.string("leverageMode"),
                        size.abs().multiply(entry).divide(BigDecimal(leverage), 2, RoundingMode.HALF_UP)
                    )
                }.toMutableList()
            )
        }.also { creditDeposits(address, it) }
    }

    /** The deposit address of the body's wallet for an asset among the provider's deposit tokens. */
    private fun depositAddress(body: JsonObject): MockResponse {
        val provider = seed.getValue("providers").jsonArray.map { it.jsonObject }.firstOrNull { it.string("id") == body.string("provider") }
            ?: return error(400, "UNKNOWN_PROVIDER", "No provider ${body.string("provider")}")
        val asset = body.string("asset")
        if (provider["tradingDepositTokens"]?.jsonArray.orEmpty().none { it.jsonObject.string("symbol") == asset }) {
            return error(400, "UNSUPPORTED_ASSET", "No deposits of $asset")
        }
        val user = body.string("userAddress").lowercase()
        val address = depositAddresses.getOrPut(user) { ConcurrentHashMap() }
            .computeIfAbsent(asset) { "0x" + sha256("$user:$it").take(40) }
        val fees = seed.getValue("depositFees").jsonObject.getValue(asset).jsonObject
        return ok(buildJsonObject {
            put("depositAddress", address)
            put("estimatedDepositFee", fees.getValue("fee"))
            put("estimatedDepositEtaMillis", fees.getValue("etaMillis"))
        })
    }

    /** A DEX swap into the collateral token registered as a deposit: its output joins the withdrawable balance, once. */
    private fun creditDexSwap(book: Book, details: JsonObject) {
        if (details["type"]?.jsonPrimitive?.content != "DEX_SWAP") return
        val email = books.entries.firstOrNull { it.value === book }?.key ?: return
        val swap = dexSwaps.claim(details.string("txHash"), email) ?: return
        val usd = (if (swap.symbol == "USDC") swap.output else swap.output.multiply(markPrice(swap.symbol))).setScale(2, RoundingMode.DOWN)
        book.withdrawable += usd
        book.record("Transfers", "Deposit", "${swap.output.toPlainString()} ${swap.symbol}", "+${usd.toPlainString()} USDC")
    }

    /** Credits what reached the deposit addresses of [user] since the last read to [book]. */
    private fun creditDeposits(user: String, book: Book) = synchronized(book) {
        depositAddresses[user]?.forEach { (asset, address) ->
            val received = bcPay.balance(address, asset)
            val new = received - (credited.put("$asset:$address", received) ?: BigDecimal.ZERO)
            if (new.signum() > 0) {
                val usd = (if (asset == "USDC") new else new.multiply(markPrice(asset))).setScale(2, RoundingMode.HALF_UP)
                book.withdrawable += usd
                book.record("Transfers", "Deposit", "${new.toPlainString()} $asset", "+${usd.toPlainString()} USDC")
            }
        }
    }

    /** A quote of a withdrawal the account's withdrawable balance covers, in a token the provider pays out. */
    private fun withdrawQuote(book: Book, body: JsonObject): MockResponse {
        val symbol = body.string("toCurrency")
        val tokens = seed.getValue("providers").jsonArray.flatMap { it.jsonObject["withdrawTokens"]?.jsonArray.orEmpty() }
        if (tokens.none { it.jsonObject.string("symbol") == symbol }) return error(400, "UNSUPPORTED_ASSET", "No withdrawals in $symbol")
        val amount = body.string("amount").toBigDecimalOrNull()?.takeIf { it.signum() > 0 }
            ?: return error(400, "INVALID_AMOUNT", "A positive amount is required")
        if (body.string("toAddress").isEmpty()) return error(400, "INVALID_REQUEST", "toAddress is required")
        if (amount > book.withdrawable) return error(400, "INSUFFICIENT_BALANCE", "The withdrawable balance does not cover $amount")
        val relayId = java.util.UUID.randomUUID().toString()
        quotes[relayId] = body
        fun typed(primaryType: String, message: Map<String, String>) = buildJsonObject {
            put("types", buildJsonObject {
                put(primaryType, buildJsonArray {
                    message.keys.forEach { name -> add(buildJsonObject { put("name", name); put("type", "string") }) }
                })
            })
            put("primaryType", primaryType)
            put("domain", buildJsonObject {
                put("name", "Perps relay"); put("version", "1"); put("chainId", 1)
                put("verifyingContract", "0x1e3a7b3f7b0c6d6e0a2a4b3c5d6e7f8091a2b3c4")
            })
            put("message", buildJsonObject { message.forEach { (key, value) -> put(key, value) } })
        }
        return ok(buildJsonObject {
            put("amount", amount.toPlainString())
            put("feesUSD", seed.getValue("withdrawalFee"))
            put("relayId", relayId)
            put("nonceMapping", typed("NonceMapping", mapOf("relayId" to relayId, "owner" to body.string("userAddress"))))
            put("deposit", typed("Withdrawal", mapOf("to" to body.string("toAddress"), "symbol" to symbol, "amount" to amount.toPlainString(), "nonce" to relayId)))
        })
    }

    /** Carries out a quoted withdrawal signed twice: the balance gives the amount, the destination gets it less the fee. */
    private fun withdrawSwap(body: JsonObject): MockResponse {
        val quote = quotes.remove(body.string("relayId")) ?: return error(400, "QUOTE_NOT_FOUND", "No quote ${body.string("relayId")}")
        listOf("nonceSignature", "hlSignature").forEach { key ->
            val signature = body[key]?.jsonPrimitive?.content.orEmpty()
            if (!signature.startsWith("0x") || signature.length != 132) return error(400, "INVALID_SIGNATURE", "$key is not a signature")
        }
        val book = bookOf(quote.string("userAddress").lowercase()) ?: return error(404, "NO_ACCOUNT", "No perps account")
        val symbol = quote.string("toCurrency")
        val amount = BigDecimal(quote.string("amount"))
        synchronized(book) {
            if (amount > book.withdrawable) return error(400, "INSUFFICIENT_BALANCE", "The withdrawable balance does not cover $amount")
            book.withdrawable -= amount
            book.record("Transfers", "Withdrawal", symbol, "-${amount.toPlainString()} USDC")
        }
        val paid = amount.subtract(BigDecimal(seed.string("withdrawalFee"))).max(BigDecimal.ZERO)
            .movePointRight(USDC_DECIMALS).toBigInteger()
        val owner = addresses.ownerOf(quote.string("toAddress"))
        when {
            owner == null -> Unit
            owner.contains('@') -> holdings.move(owner, symbol, paid)
            else -> walletArea.allWallets().firstOrNull { sha256(it.guid) == owner }?.email?.let { email ->
                holdings.of(email).defi.firstOrNull { it.ticker == symbol }?.let { it.amount += paid }
            }
        }
        return ok(JsonObject(emptyMap()))
    }

    /** Runs [action] on the account of the body's userAddress, one call at a time per account. */
    private fun withBook(call: Call, action: (Book, JsonObject) -> MockResponse): MockResponse {
        val body = call.json()
        val book = bookOf(body.string("userAddress").lowercase()) ?: return error(404, "NO_ACCOUNT", "No perps account")
        return synchronized(book) { action(book, body) }
    }

    /**
     * Market orders fill whole at the mark price; exit orders (orderGrouping POSITION_TPSL) wait,
     * one of each type a market. An order is refused when its leverage is above the market's
     * maximum or its margin above the withdrawable balance.
     */
    private fun placeOrders(book: Book, body: JsonObject): MockResponse {
        val orders = body.getValue("orders").jsonArray.map { it.jsonObject }
        val filled = orders.map { order ->
            val market = markets.firstOrNull { it.string("tradingId") == order.string("tradingId") }
                ?: return error(400, "UNKNOWN_MARKET", "No market ${order.string("tradingId")}")
            val symbol = market.string("symbol")
            val leverage = order.getValue("leverage").jsonPrimitive.int
            if (leverage < 1 || leverage > maxLeverage(symbol)) {
                return error(400, "LEVERAGE_ABOVE_MAX", "Leverage $leverage is outside 1..${maxLeverage(symbol)} for $symbol")
            }
            val size = BigDecimal(order.string("size"))
            if (size.signum() <= 0) return error(400, "BAD_SIZE", "Size $size")
            val buy = order.string("direction") == "BUY"
            val id = "perps-order-${book.nextOrderId++}"
            if (order.string("type") != "MARKET") {
                if (book.positions.none { it.market == symbol }) return error(400, "NO_POSITION", "No position in $symbol")
                book.openOrders.removeAll { it.string("symbol") == symbol && it.string("type") == order.string("type") }
                val open = orderJson(id, symbol, order, order.string("price"), "OPEN")
                book.openOrders += open
                book.record("Orders", "${exitName(order.string("type"))} $symbol", "Open", "$${order.string("price")}")
                return@map open
            }
            val mark = markPrice(symbol)
            fill(book, symbol, if (buy) size else size.negate(), mark, leverage, order.getValue("reduceOnly").jsonPrimitive.content.toBoolean())
                ?.let { return error(400, "INSUFFICIENT_FUNDS", it) }
            book.record("Orders", "Market ${if (buy) "buy" else "sell"} $symbol", "Filled", size.toPlainString())
            orderJson(id, symbol, order, mark.toPlainString(), "FILLED")
        }
        return ok(JsonArray(filled))
    }

    private fun orderJson(id: String, symbol: String, order: JsonObject, price: String, status: String) = buildJsonObject {
        put("id", id)
        put("exchangeOrderId", id)
        put("provider", PROVIDER)
        put("symbol", symbol)
        put("direction", order.string("direction"))
        put("type", order.string("type"))
        put("size", order.string("size"))
        put("triggerPrice", price)
        put("price", price)
        put("reduceOnly", order.getValue("reduceOnly"))
        put("status", status)
    }

    /**
     * Fills [change] (signed) of [symbol] at [price]: it adds to a position on its side, or reduces,
     * closes and, unless [reduceOnly], turns a position on the other side. The margin of what opens is
     * its size × price ÷ leverage, taken from the withdrawable balance; what closes gives back its
     * share of the margin with its profit or loss. Answers why it cannot fill, or null once filled.
     */
    private fun fill(book: Book, symbol: String, change: BigDecimal, price: BigDecimal, leverage: Int, reduceOnly: Boolean): String? {
        val position = book.positions.firstOrNull { it.market == symbol }
        var opening = change
        var released = BigDecimal.ZERO
        if (position != null && position.size.signum() != change.signum()) {
            val closing = change.abs().min(position.size.abs())
            val share = position.margin.multiply(closing).divide(position.size.abs(), 2, RoundingMode.HALF_UP)
            val pnl = price.subtract(position.entryPrice).multiply(closing).multiply(position.size.signum().toBigDecimal())
            released = share + pnl
            opening = if (reduceOnly) BigDecimal.ZERO else change.add(closing.multiply(position.size.signum().toBigDecimal()))
        }
        val margin = opening.abs().multiply(price).divide(BigDecimal(leverage), 2, RoundingMode.HALF_UP)
        if (margin > book.withdrawable + released) return "The margin $margin is above the withdrawable ${book.withdrawable + released}"
        if (position != null && position.size.signum() != change.signum()) {
            val closing = change.abs().min(position.size.abs())
            position.margin -= position.margin.multiply(closing).divide(position.size.abs(), 2, RoundingMode.HALF_UP)
            position.size = position.size.add(closing.multiply(change.signum().toBigDecimal()))
            if (position.size.signum() == 0) {
                book.positions.remove(position)
                book.openOrders.removeAll { it.string("symbol") == symbol }
            }
        }
        book.withdrawable = book.withdrawable + released - margin
        book.record("Trades", "${if (change.signum() > 0) "Bought" else "Sold"} ${change.abs().toPlainString()} $symbol", "at $${price.toPlainString()}", "$${change.abs().multiply(price).setScale(2, RoundingMode.HALF_UP).toPlainString()}")
        if (opening.signum() == 0) return null
        val same = book.positions.firstOrNull { it.market == symbol }
        if (same == null) {
            book.positions += Position(symbol, opening, price, leverage, "ISOLATED", margin)
        } else {
            val size = same.size + opening
            same.entryPrice = same.entryPrice.multiply(same.size).add(price.multiply(opening)).divide(size, 2, RoundingMode.HALF_UP)
            same.size = size
            same.margin += margin
        }
        return null
    }

    /**
     * Adds margin to (a positive marginUpdate) or takes it from (negative) the position of a
     * market. Adding is refused above the withdrawable balance; taking, below the margin the
     * market's maximum leverage needs at the mark price.
     */
    private fun updateMargin(book: Book, body: JsonObject): MockResponse {
        val market = markets.firstOrNull { it.string("tradingId") == body.getValue("tradingId").jsonPrimitive.content }
            ?: return error(400, "UNKNOWN_MARKET", "No market")
        val symbol = market.string("symbol")
        val position = book.positions.firstOrNull { it.market == symbol } ?: return error(400, "NO_POSITION", "No position in $symbol")
        val update = BigDecimal(body.string("marginUpdate"))
        val minimum = position.size.abs().multiply(markPrice(symbol)).divide(BigDecimal(maxLeverage(symbol)), 2, RoundingMode.HALF_UP)
        when {
            update > book.withdrawable -> return error(400, "INSUFFICIENT_FUNDS", "$update is above the withdrawable ${book.withdrawable}")
            position.margin + update < minimum -> return error(400, "MARGIN_BELOW_MINIMUM", "The margin may not go below $minimum")
        }
        position.margin += update
        book.withdrawable -= update
        book.record("Transfers", if (update.signum() > 0) "Margin added to $symbol" else "Margin removed from $symbol", "Margin", "$${update.abs().toPlainString()}")
        return ok(JsonObject(emptyMap()))
    }

    /** Closes a position whose take-profit or stop-loss price the mark price has reached. */
    private fun triggerExitOrders(book: Book) {
        book.openOrders.toList().forEach { order ->
            val position = book.positions.firstOrNull { it.market == order.string("symbol") } ?: return@forEach
            val mark = markPrice(position.market)
            val trigger = BigDecimal(order.string("triggerPrice"))
            val long = position.size.signum() > 0
            val reached = when (order.string("type")) {
                "MARKET_TAKE_PROFIT" -> if (long) mark >= trigger else mark <= trigger
                else -> if (long) mark <= trigger else mark >= trigger
            }
            if (reached) fill(book, position.market, position.size.negate(), mark, position.leverage, reduceOnly = true)
        }
    }

    /**
     * The liquidation price a margin would have in a market at each leverage it allows, from the
     * mark price (no maintenance margin): long mark × (1 − 1/leverage), short mark × (1 + 1/leverage).
     * The current leverage is that of the user's position in the market, else 10x (or the maximum).
     */
    private fun liquidation(body: JsonObject): MockResponse {
        val symbol = body.string("symbol")
        if (markets.none { it.string("symbol") == symbol }) return error(400, "UNKNOWN_MARKET", "No market $symbol")
        val mark = markPrice(symbol)
        val margin = body.string("margin").toBigDecimalOrNull() ?: return error(400, "BAD_REQUEST", "margin")
        val long = body.string("side") == "LONG"
        val current = bookOf(body.string("userAddress").lowercase())?.let { book ->
            synchronized(book) { book.positions.firstOrNull { it.market == symbol }?.leverage }
        } ?: minOf(DEFAULT_LEVERAGE, maxLeverage(symbol))
        return ok(buildJsonObject {
            put("side", body.string("side"))
            put("symbol", symbol)
            put("entryPrice", mark.toPlainString())
            put("margin", margin.toPlainString())
            put("currentLeverage", current)
            put("maintenanceMarginPercent", "0")
            put("results", buildJsonArray {
                (1..maxLeverage(symbol)).forEach { leverage ->
                    val move = BigDecimal.ONE.divide(BigDecimal(leverage), 8, RoundingMode.HALF_UP)
                    val sizeUsd = margin.multiply(BigDecimal(leverage))
                    add(buildJsonObject {
                        put("leverage", leverage)
                        put("positionSizeUsd", sizeUsd.toPlainString())
                        put("positionSizeUnits", sizeUsd.divide(mark, 8, RoundingMode.HALF_UP).toPlainString())
                        put("maintenanceMargin", "0")
                        put("liquidationPrice", mark.multiply(if (long) BigDecimal.ONE - move else BigDecimal.ONE + move).setScale(2, RoundingMode.HALF_UP).toPlainString())
                        put("liquidationDistancePercent", "${move.multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toPlainString()}%")
                    })
                }
            })
        })
    }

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

    private fun exitName(type: String) = if (type == "MARKET_TAKE_PROFIT") "Take profit" else "Stop loss"

    private companion object {
        const val PAGE = 10
        const val PROVIDER = "HYPERLIQUID"
        const val DEFAULT_LEVERAGE = 10
        const val SAMPLES = 6
        const val RECENT_CANDLES = 60
        const val DAY_MS = 86_400_000L
        const val USDC_DECIMALS = 6
        val UNIT_MS = mapOf('m' to 60_000L, 'h' to 3_600_000L, 'd' to DAY_MS, 'w' to 7 * DAY_MS, 'M' to 30 * DAY_MS)

        /** The length of an interval api code (`15m`, `4h`, `1d`, `1w`, `1M`), or null for another code. */
        fun intervalMs(code: String): Long? {
            val unit = UNIT_MS[code.lastOrNull() ?: return null] ?: return null
            return code.dropLast(1).toLongOrNull()?.takeIf { it > 0 }?.let { it * unit }
        }
    }
}
