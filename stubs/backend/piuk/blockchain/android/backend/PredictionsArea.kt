package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the prediction markets service (`predictions`, paths under `prediction-market/v1/`):
 * providers, categories, events (paged, by category, live ones), search, an event's detail, price
 * history, the intro screens, a wallet's account summary and the user's eligibility, from
 * `seed/predictions.json`; and the live socket (`ws`), which answers subscriptions to a market's
 * prices (LIVE_PRICE), the user (LIVE_USER) and the onboarding (LIVE_ONBOARDING) with a snapshot and
 * then sends price updates each second while it is open. Prices move: a market's Yes chance is its
 * seed chance moved along a slow wave of [tick] (the clock's seconds unless a test sets it), and No
 * is the rest.
 * Orders: `wallet/tx/build` (CREATE_ORDER) stores the order and hands back EIP-712 typed data to sign;
 * `wallet/tx/push` with the signature fills it at the outcome's current chance against the wallet's
 * USDC balance and shares (seeded from `accounts`, with their `positions`, kept in memory), and sends the user's socket the
 * new balance and positions; an outcome sold to its last share is a closed position (`user/closed-positions`).
 * Deposits: `funding/supported-assets` lists the seed's deposit assets; `wallet/{address}/generate-address`
 * gives a wallet one deposit address per chain of those assets; USDC that reaches one of them (a BC
 * Pay order paid to it, [bcPay]) is credited to the wallet's balance the next time the balance is read;
 * `funding/deposit` records a deposit the app registers, and credits a registered DEX swap ([DexSwaps]) once.
 * Withdrawals: `funding/quote` answers what reaches the destination (the amount less the asset's
 * `withdrawalFee`); `wallet/tx/build` (WITHDRAWAL) checks the balance covers the amount and hands back typed
 * data to sign; `wallet/tx/push` with the signature takes the amount off the balance and pays the rest to the
 * trading account or DeFi wallet whose address it names.
 * Resolution: a market whose seed has `resolvesAfter` resolves that many seconds of [tick] after the area
 * starts, to its `winner`; it then takes no orders, its Yes price is 1 or 0, and the account summary says the
 * wallet has redeemable positions; `wallet/tx/build` and `push` (REDEEM) pay each winning share 1 USDC and close
 * the positions.
 * Activity: `activity/positions` lists the wallet's fills (OPEN, TRADE, CLOSED) and `activity/transfers` its
 * deposits (the seed's dated ones, then those credited), newest first, paged by an offset cursor.
 */
class PredictionsArea(state: BackendState, private val bcPay: BcPayArea) : Area("predictions") {

    private val seed = state.seed("predictions")
    private val providers: JsonArray = seed.getValue("providers").jsonArray
    private val events: List<JsonObject> = seed.getValue("events").jsonArray.map { it.jsonObject }
    private val accounts: JsonObject = seed.getValue("accounts").jsonObject
    private val receiveAddresses = ReceiveAddresses.of(state)
    private val holdings = Holdings.of(state)
    private val swaps = DexSwaps.of(state)
    private val walletEmails: Map<String, String> = state.seed("wallet").getValue("wallets").jsonArray.map { it.jsonObject }
        .mapNotNull { wallet -> wallet["email"]?.jsonPrimitive?.content?.let { sha256(wallet.string("guid")) to it.lowercase() } }.toMap()
    private val walletGuids: List<String> = state.seed("wallet").getValue("wallets").jsonArray.map { it.jsonObject.string("guid") }

    /** A wallet's USDC balance, its shares of each outcome by outcome id, and its activity, oldest first. */
    private class Ledger(var balance: BigDecimal, val holdings: MutableMap<String, Holding>) {
        val positionsActivity = java.util.concurrent.CopyOnWriteArrayList<JsonObject>()
        val transfersActivity = java.util.concurrent.CopyOnWriteArrayList<JsonObject>()
    }

    /** Shares of one outcome and what they cost; with all shares bought and the USDC spent and received. */
    private class Holding(val conditionId: String, val outcomeId: String, val name: String, var size: BigDecimal, var cost: BigDecimal) {
        var bought: BigDecimal = BigDecimal.ZERO
        var spent: BigDecimal = BigDecimal.ZERO
        var received: BigDecimal = BigDecimal.ZERO
    }

    private val ledgers = ConcurrentHashMap<String, Ledger>()

    private val supportedAssets: JsonArray = seed.getValue("supportedAssets").jsonArray

    /** Deposit addresses by the wallet they credit, then by chain. */
    private val depositAddresses = ConcurrentHashMap<String, ConcurrentHashMap<String, String>>()

    /** What each deposit address has credited so far. */
    private val credited = ConcurrentHashMap<String, BigDecimal>()

    /** Deposits the app registered, by wallet. */
    private val registeredDeposits = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** Orders built and not yet pushed, by the order id their payload carries. */
    private val builtOrders = ConcurrentHashMap<String, JsonObject>()

    /** Withdrawals and redeems built and not yet pushed, by the id their payload carries. */
    private val builtWithdrawals = ConcurrentHashMap<String, JsonObject>()

    /** The open sockets subscribed to LIVE_USER, with the address each follows. */
    private val userSockets = ConcurrentHashMap<WebSocket, String>()

    /**
     * The seeded account of [address]: `accounts` are keyed by the guid of the wallet whose DeFi
     * Ethereum account the address is.
     */
    private fun seededAccount(address: String): JsonObject? {
        val owner = receiveAddresses.ownerOf(address) ?: return null
        return walletGuids.firstOrNull { sha256(it) == owner }?.let { accounts[it]?.jsonObject }
    }

    private fun sha256(input: String): String =
        java.security.MessageDigest.getInstance("SHA-256").digest(input.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun ledger(address: String): Ledger = ledgers.getOrPut(address) {
        val account = seededAccount(address)
        Ledger(
            account?.get("balance")?.jsonPrimitive?.content?.toBigDecimal() ?: BigDecimal.ZERO,
            ConcurrentHashMap(),
        ).also { ledger ->
            // The seeded balance's own deposits, with the dates the seed gives them.
            account?.get("deposits")?.jsonArray?.forEach { deposit ->
                val at = java.time.Instant.parse(deposit.jsonObject.string("at")).toEpochMilli()
                ledger.transfersActivity += activityJson("DEPOSIT", "Deposit", "USDC", "+${deposit.jsonObject.string("amount")} USDC", at)
            }
            // The seeded shares (outcome name, size and cost) the wallet holds in a market.
            account?.get("positions")?.jsonArray?.map { it.jsonObject }?.forEach { position ->
                val conditionId = position.string("conditionId")
                val outcomeId = outcomeId(conditionId, position.string("outcome"))
                ledger.holdings[outcomeId] = Holding(conditionId, outcomeId, position.string("outcome"), position.string("size").toBigDecimal(), position.string("cost").toBigDecimal())
            }
        }
    }.also { ledger ->
        // USDC received at the wallet's deposit addresses since the last read joins its balance.
        synchronized(ledger) {
            depositAddresses[address]?.values?.forEach { depositAddress ->
                val received = bcPay.balance(depositAddress, "USDC")
                val new = received - (credited.put(depositAddress, received) ?: BigDecimal.ZERO)
                ledger.balance += new
                if (new.signum() > 0) ledger.transfersActivity += activityJson("DEPOSIT", "Deposit", "USDC", "+${new.toPlainString()} USDC")
            }
        }
    }

    /** The chance of [outcomeId] (Yes or No of its market) now, in percent. */
    private fun outcomeChance(conditionId: String, outcomeId: String): BigDecimal =
        if (outcomeId == outcomeId(conditionId, "Yes")) chance(conditionId) else BigDecimal(100).subtract(chance(conditionId))

    /** The time step prices follow; the clock's seconds by default. */
    var tick: () -> Long = { System.currentTimeMillis() / 1000 }

    /** When the area started, in [tick]'s seconds: a market with `resolvesAfter` resolves that long after it. */
    private val startedAt: Long = System.currentTimeMillis() / 1000

    /** The winning outcome's name ("Yes" or "No") of a market resolved by [at], or null while it is open. */
    private fun winner(conditionId: String, at: Long = tick()): String? {
        val market = marketOf(conditionId) ?: return null
        val after = market["resolvesAfter"]?.jsonPrimitive?.content?.toLong() ?: return null
        return market.string("winner").takeIf { at - startedAt >= after }
    }

    /**
     * Yes chance of the market with [conditionId] at [at], in percent (1 to 99, two decimals); 100 or
     * 0 once the market has resolved.
     */
    fun chance(conditionId: String, at: Long = tick()): BigDecimal {
        winner(conditionId, at)?.let { return if (it == "Yes") BigDecimal("100.00") else BigDecimal("0.00") }
        val market = events.flatMap { it.getValue("markets").jsonArray }.map { it.jsonObject }
            .first { it.string("conditionId") == conditionId }
        val base = market.string("probability").toDouble()
        val offset = conditionId.sumOf { it.code }
        val moved = base + 4 * Math.sin((at + offset) / 20.0)
        return BigDecimal(moved.coerceIn(1.0, 99.0)).setScale(2, RoundingMode.HALF_UP)
    }

    override fun route(call: Call): MockResponse? {
        if (call.path.take(2) != listOf("prediction-market", "v1")) return null
        val rest = Call(call.method, call.path.drop(2), call.query, call.headers, call.body, call.user)
        rest.match("GET", "ws")?.let { return MockResponse().withWebSocketUpgrade(LiveSocket()) }
        rest.match("GET", "providers")?.let { return ok(providers) }
        rest.match("GET", "intro-screens")?.let {
            return ok(buildJsonObject {
                put("screens", buildJsonArray {
                    seed.getValue("intro").jsonArray.forEach { screen ->
                        add(buildJsonObject {
                            put("type", "INTRO")
                            put("title", screen.jsonObject.getValue("title"))
                            put("description", screen.jsonObject.getValue("description"))
                        })
                    }
                })
            })
        }
        rest.match("GET", "market-data/categories")?.let { return ok(seed.getValue("categories")) }
        rest.match("GET", "market-data/events")?.let {
            checkProvider(call.query("provider"))?.let { return it }
            val category = call.query("category")
            val live = call.query("live")?.toBoolean()
            val matching = events.filter { event ->
                (category == null || event.string("category") == category) &&
                    (live == null || event.getValue("live").jsonPrimitive.content.toBoolean() == live)
            }
            val from = call.query("after_cursor")?.toIntOrNull() ?: 0
            val limit = call.query("limit")?.toIntOrNull() ?: DEFAULT_PAGE
            val page = matching.drop(from).take(limit)
            return ok(buildJsonObject {
                put("events", JsonArray(page.map { eventJson(it) }))
                put("nextCursor", if (from + limit < matching.size) JsonPrimitive((from + limit).toString()) else JsonPrimitive(null as String?))
            })
        }
        rest.match("GET", "market-data/events/{id}")?.let { params ->
            val event = events.firstOrNull { it.string("id") == params.getValue("id") }
                ?: return error(404, "EVENT_NOT_FOUND", "No event ${params.getValue("id")}")
            return ok(eventJson(event))
        }
        rest.match("GET", "market-data/search")?.let {
            checkProvider(call.query("provider"))?.let { return it }
            val query = call.query("query").orEmpty().trim()
            val category = call.query("category")
            val found = events.filter { event ->
                query.isNotEmpty() && event.string("title").contains(query, ignoreCase = true) &&
                    (category == null || event.string("category") == category)
            }
            return ok(buildJsonObject {
                put("events", JsonArray(found.map { eventJson(it) }))
                put("tags", JsonArray(emptyList()))
            })
        }
        rest.match("POST", "market-data/price-history")?.let {
            val body = call.json()
            checkProvider(body["provider"]?.jsonPrimitive?.content)?.let { return it }
            val interval = body["interval"]?.jsonPrimitive?.content ?: "all"
            val span = INTERVAL_SECONDS[interval] ?: throw IllegalArgumentException("Unknown interval $interval")
            val ids = body["conditionIds"]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
            val now = tick()
            return ok(buildJsonObject {
                put("history", buildJsonObject {
                    ids.forEach { conditionId ->
                        put(conditionId, buildJsonArray {
                            add(seriesJson(conditionId, "Yes", span, now) { it })
                            add(seriesJson(conditionId, "No", span, now) { BigDecimal(100).subtract(it) })
                        })
                    }
                })
            })
        }
        rest.match("POST", "wallet/tx/build")?.let {
            val body = call.json()
            checkProvider(body["provider"]?.jsonPrimitive?.content)?.let { return it }
            val intent = body["intent"]?.jsonPrimitive?.content
            if (intent == "WITHDRAWAL") return buildWithdrawal(body)
            if (intent == "REDEEM") return buildRedeem(body)
            if (intent != "CREATE_ORDER") return error(400, "UNSUPPORTED_INTENT", "No intent $intent")
            val conditionId = body["conditionId"]?.jsonPrimitive?.content.orEmpty()
            val outcomeId = body["outcomeId"]?.jsonPrimitive?.content.orEmpty()
            if (marketOf(conditionId) == null || outcomeId !in listOf(outcomeId(conditionId, "Yes"), outcomeId(conditionId, "No"))) {
                return error(400, "MARKET_NOT_FOUND", "No outcome $outcomeId in $conditionId")
            }
            if (winner(conditionId) != null) return error(400, "MARKET_RESOLVED", "$conditionId has resolved")
            val orderId = java.util.UUID.randomUUID().toString()
            builtOrders[orderId] = body
            return ok(buildJsonObject {
                put("payloadToSign", orderTypedData(orderId, body))
                put("payload", buildJsonObject { put("orderId", orderId) })
                put("signatureSchema", "EIP1271")
            })
        }
        rest.match("POST", "wallet/tx/push")?.let {
            val body = call.json()
            val pushTx = body["pushTx"]?.jsonObject
            if (body["intent"]?.jsonPrimitive?.content == "WITHDRAWAL") return pushWithdrawal(pushTx)
            if (body["intent"]?.jsonPrimitive?.content == "REDEEM") return pushRedeem(pushTx)
            val orderId = pushTx?.get("payload")?.jsonObject?.get("orderId")?.jsonPrimitive?.content
            val order = orderId?.let { builtOrders.remove(it) } ?: return error(400, "ORDER_NOT_FOUND", "No built order $orderId")
            val signature = pushTx["signature"]?.jsonPrimitive?.content.orEmpty()
            if (!signature.startsWith("0x") || signature.length != 132) return error(400, "INVALID_SIGNATURE", "Not a signature")
            val address = order["userAddress"]?.jsonPrimitive?.content.orEmpty().lowercase()
            val result = fill(orderId, address, order)
            userSockets.forEach { (socket, followed) -> if (followed == address) socket.send(liveUserFrame(address, "UPDATE")) }
            return ok(result)
        }
        rest.match("GET", "funding/quote")?.let {
            checkProvider(call.query("provider"))?.let { return it }
            val asset = supportedAsset(call.query("symbol")) ?: return error(400, "UNSUPPORTED_ASSET", "No asset ${call.query("symbol")}")
            val amount = call.query("amount")?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }
                ?: return error(400, "INVALID_AMOUNT", "A positive amount is required")
            return ok(buildJsonObject { put("tokenAmount", received(asset, amount).toPlainString()) })
        }
        rest.match("GET", "funding/supported-assets")?.let {
            checkProvider(call.query("provider"))?.let { return it }
            return ok(buildJsonObject { put("supportedAssets", supportedAssets) })
        }
        rest.match("GET", "wallet/{address}/generate-address")?.let { params ->
            checkProvider(call.query("provider"))?.let { return it }
            val address = params.getValue("address").lowercase()
            val chains = supportedAssets.map { it.jsonObject.string("chain") }.distinct()
            val addresses = depositAddresses.getOrPut(address) { ConcurrentHashMap() }
            chains.forEach { chain -> addresses.computeIfAbsent(chain) { "0x" + sha256("$address:$it").take(40) } }
            return ok(buildJsonObject { put("deposit", JsonObject(addresses.mapValues { JsonPrimitive(it.value) })) })
        }
        rest.match("POST", "funding/deposit")?.let {
            val body = call.json()
            checkProvider(body["provider"]?.jsonPrimitive?.content)?.let { return it }
            val address = body["userAddress"]?.jsonPrimitive?.content?.lowercase()
                ?: return error(400, "INVALID_REQUEST", "userAddress is required")
            val deposit = buildJsonObject {
                put("id", java.util.UUID.randomUUID().toString())
                put("type", body["details"]?.jsonObject?.get("type") ?: JsonPrimitive(null as String?))
                put("provider", body.getValue("provider"))
                put("userAddress", address)
                put("details", body["details"] ?: JsonObject(emptyMap()))
            }
            registeredDeposits.getOrPut(address) { java.util.concurrent.CopyOnWriteArrayList() }.add(deposit)
            creditDexSwap(address, body["details"]?.jsonObject)
            return ok(deposit)
        }
        // Orders fill at once or are refused (FAK), so none stays open on the book.
        rest.match("GET", "user/open-orders/{address}")?.let { return ok(JsonArray(emptyList())) }
        rest.match("GET", "user/closed-positions/{address}")?.let { params ->
            val ledger = ledger(params.getValue("address").lowercase())
            return ok(synchronized(ledger) { closedPositionsJson(ledger) })
        }
        listOf("positions", "transfers").forEach { kind ->
            rest.match("POST", "activity/$kind")?.let {
                val body = call.json()
                checkProvider(body["provider"]?.jsonPrimitive?.content)?.let { return it }
                val ledger = ledger(body["userAddress"]?.jsonPrimitive?.content.orEmpty().lowercase())
                val all = (if (kind == "positions") ledger.positionsActivity else ledger.transfersActivity).reversed()
                val pagination = body["pagination"] as? JsonObject
                val from = pagination?.get("cursor")?.jsonPrimitive?.content?.toIntOrNull() ?: 0
                val limit = pagination?.get("limit")?.jsonPrimitive?.content?.toIntOrNull() ?: DEFAULT_PAGE
                return ok(buildJsonObject {
                    put("items", JsonArray(all.drop(from).take(limit)))
                    put("nextCursor", if (from + limit < all.size) JsonPrimitive((from + limit).toString()) else JsonPrimitive(null as String?))
                })
            }
        }
        rest.match("GET", "user/eligibility")?.let {
            return ok(buildJsonObject { put("isEligible", true) })
        }
        rest.match("GET", "user/account-summary/{address}")?.let { params ->
            return ok(accountJson(params.getValue("address").lowercase()))
        }
        return null
    }

    private fun checkProvider(provider: String?): MockResponse? =
        if (providers.none { it.jsonObject.string("id") == provider }) {
            error(400, "UNKNOWN_PROVIDER", "No provider $provider")
        } else null

    private fun eventJson(event: JsonObject): JsonObject {
        val markets = event.getValue("markets").jsonArray.map { it.jsonObject }
        return buildJsonObject {
            listOf("id", "title", "startDate", "endDate", "volume", "live", "description").forEach { put(it, event.getValue(it)) }
            put("provider", providers.first().jsonObject.getValue("id"))
            put("displayMode", if (markets.size == 1) "SINGLE_MARKET" else "MULTI_MARKET")
            put("markets", JsonArray(markets.map { marketJson(it) }))
        }
    }

    private fun marketJson(market: JsonObject): JsonObject {
        val conditionId = market.string("conditionId")
        val yes = chance(conditionId)
        return buildJsonObject {
            put("id", market.getValue("id"))
            market["title"]?.let { put("title", it) }
            put("question", market.getValue("question"))
            put("conditionId", conditionId)
            put("volume", market.getValue("volume"))
            put("resolutionStatus", if (winner(conditionId) != null) "RESOLVED" else "UNRESOLVED")
            put("orderMinSize", "1")
            put("showInChart", true)
            put("outcomes", buildJsonArray {
                add(outcomeJson(conditionId, "Yes", yes, "#1A9C6E"))
                add(outcomeJson(conditionId, "No", BigDecimal(100).subtract(yes), "#E0392B"))
            })
        }
    }

    private fun outcomeJson(conditionId: String, name: String, chance: BigDecimal, color: String) = buildJsonObject {
        put("outcomeId", outcomeId(conditionId, name))
        put("name", name)
        put("price", chance.movePointLeft(2).toPlainString())
        put("impliedProbability", "${chance.setScale(0, RoundingMode.HALF_UP).toPlainString()}%")
        put("buttonColor", color)
    }

    private fun seriesJson(conditionId: String, name: String, span: Long, now: Long, of: (BigDecimal) -> BigDecimal) =
        buildJsonObject {
            put("outcomeId", outcomeId(conditionId, name))
            put("name", name)
            put("history", buildJsonArray {
                (0 until HISTORY_POINTS).forEach { i ->
                    val at = now - span + span * i / (HISTORY_POINTS - 1)
                    val chance = of(chance(conditionId, at))
                    add(buildJsonObject {
                        put("timestamp", at)
                        put("price", chance.movePointLeft(2))
                        put("impliedProbability", "${chance.setScale(0, RoundingMode.HALF_UP).toPlainString()}%")
                    })
                }
            })
        }

    private fun marketOf(conditionId: String): JsonObject? =
        events.flatMap { it.getValue("markets").jsonArray }.map { it.jsonObject }.firstOrNull { it.string("conditionId") == conditionId }

    /** The order to sign: its side, outcome and amount for the user's address, under a one-time nonce. */
    private fun orderTypedData(orderId: String, order: JsonObject) = buildJsonObject {
        put("types", buildJsonObject {
            put("Order", buildJsonArray {
                listOf("maker" to "address", "outcomeId" to "string", "side" to "string", "amount" to "string", "nonce" to "string")
                    .forEach { (name, type) -> add(buildJsonObject { put("name", name); put("type", type) }) }
            })
        })
        put("primaryType", "Order")
        put("domain", buildJsonObject {
            put("name", "Prediction market")
            put("version", "1")
            put("chainId", 137)
            put("verifyingContract", "0x4d97dcd97ec945f40cf65f87097ace5ea0476045")
        })
        put("message", buildJsonObject {
            put("maker", order["userAddress"]?.jsonPrimitive?.content.orEmpty())
            put("outcomeId", order["outcomeId"]?.jsonPrimitive?.content.orEmpty())
            put("side", order["orderSide"]?.jsonPrimitive?.content.orEmpty())
            put("amount", (order["collateralAmount"] ?: order["outcomeTokenAmount"])?.jsonPrimitive?.content.orEmpty())
            put("nonce", orderId)
        })
    }

    /**
     * Fills a signed order at the outcome's chance now: a buy spends its USDC amount on shares, a sell
     * turns its shares into USDC. An order the wallet cannot cover is not placed.
     */
    private fun fill(orderId: String, address: String, order: JsonObject): JsonObject {
        val conditionId = order.string("conditionId")
        val outcomeId = order.string("outcomeId")
        val price = outcomeChance(conditionId, outcomeId).movePointLeft(2)
        val ledger = ledger(address)
        fun rejected(reason: String) = buildJsonObject {
            put("success", false)
            put("errorMsg", reason)
        }
        synchronized(ledger) {
            val holding = ledger.holdings.getOrPut(outcomeId) {
                val name = if (outcomeId == outcomeId(conditionId, "Yes")) "Yes" else "No"
                Holding(conditionId, outcomeId, name, BigDecimal.ZERO, BigDecimal.ZERO)
            }
            val (making, taking) = when (order["orderSide"]?.jsonPrimitive?.content) {
                "BUY" -> {
                    val amount = order["collateralAmount"]?.jsonPrimitive?.content?.toBigDecimalOrNull()
                    if (amount == null || amount.signum() <= 0) return rejected("INVALID_AMOUNT")
                    if (amount > ledger.balance) return rejected("INSUFFICIENT_BALANCE")
                    val shares = amount.divide(price, 6, RoundingMode.DOWN)
                    val opens = holding.size.signum() == 0
                    ledger.balance -= amount
                    holding.size += shares
                    holding.cost += amount
                    holding.bought += shares
                    holding.spent += amount
                    ledger.positionsActivity += tradeActivity(if (opens) "OPEN" else "TRADE", "Bought", holding, "-${amount.toPlainString()} USDC")
                    amount to shares
                }
                "SELL" -> {
                    val shares = order["outcomeTokenAmount"]?.jsonPrimitive?.content?.toBigDecimalOrNull()
                    if (shares == null || shares.signum() <= 0) return rejected("INVALID_AMOUNT")
                    if (shares > holding.size) return rejected("INSUFFICIENT_SHARES")
                    val proceeds = shares.multiply(price).setScale(2, RoundingMode.DOWN)
                    holding.cost -= holding.cost.multiply(shares).divide(holding.size, 6, RoundingMode.HALF_UP)
                    holding.size -= shares
                    holding.received += proceeds
                    ledger.balance += proceeds
                    val type = if (holding.size.signum() == 0) "CLOSED" else "TRADE"
                    ledger.positionsActivity += tradeActivity(type, "Sold", holding, "+${proceeds.toPlainString()} USDC")
                    shares to proceeds
                }
                else -> return rejected("INVALID_SIDE")
            }
            return buildJsonObject {
                put("success", true)
                put("orderId", orderId)
                put("status", "MATCHED")
                put("makingAmount", making.toPlainString())
                put("takingAmount", taking.toPlainString())
            }
        }
    }

    /** The wallet's open positions, valued at the chances now. */
    private fun positionsJson(ledger: Ledger) = JsonArray(
        ledger.holdings.values.filter { it.size.signum() > 0 }.map { holding ->
            val price = outcomeChance(holding.conditionId, holding.outcomeId).movePointLeft(2)
            val value = holding.size.multiply(price).setScale(2, RoundingMode.HALF_UP)
            val pnl = if (holding.cost.signum() > 0) {
                value.subtract(holding.cost).multiply(BigDecimal(100)).divide(holding.cost, 2, RoundingMode.HALF_UP)
            } else BigDecimal.ZERO
            buildJsonObject {
                put("conditionId", holding.conditionId)
                put("outcomeId", holding.outcomeId)
                put("outcomeName", holding.name)
                put("outcomeColor", if (holding.name == "Yes") "#1A9C6E" else "#E0392B")
                put("currentValue", value.toPlainString())
                put("currentPrice", price.toPlainString())
                put("percentPnl", "${pnl.toPlainString()}%")
                put("size", holding.size.stripTrailingZeros().toPlainString())
                put("title", marketOf(holding.conditionId)?.string("question"))
            }
        }
    )

    /** The outcomes the wallet bought and has sold every share of, with what they made or lost. */
    private fun closedPositionsJson(ledger: Ledger) = JsonArray(
        ledger.holdings.values.filter { it.size.signum() == 0 && it.bought.signum() > 0 }.map { holding ->
            val pnl = holding.received.subtract(holding.spent)
            buildJsonObject {
                put("conditionId", holding.conditionId)
                put("outcomeName", holding.name)
                put("size", holding.bought.stripTrailingZeros().toPlainString())
                put("avgPrice", holding.spent.divide(holding.bought, 4, RoundingMode.HALF_UP).toPlainString())
                put("value", holding.received.toPlainString())
                put("realizedPnl", pnl.toPlainString())
                put("percentPnl", "${pnl.multiply(BigDecimal(100)).divide(holding.spent, 2, RoundingMode.HALF_UP).toPlainString()}%")
                put("title", marketOf(holding.conditionId)?.string("question"))
            }
        }
    )

    private fun supportedAsset(symbol: String?): JsonObject? =
        supportedAssets.map { it.jsonObject }.firstOrNull { it.string("symbol") == symbol }

    /** What reaches the destination of a withdrawal of [amount] USD in [asset]: the amount less the asset's fee. */
    private fun received(asset: JsonObject, amount: BigDecimal): BigDecimal =
        amount.subtract(asset["withdrawalFee"]?.jsonPrimitive?.content?.toBigDecimal() ?: BigDecimal.ZERO).max(BigDecimal.ZERO)

    /** Stores a withdrawal the wallet's balance covers and hands back its EIP-712 typed data to sign. */
    private fun buildWithdrawal(body: JsonObject): MockResponse {
        val address = body["userAddress"]?.jsonPrimitive?.content?.lowercase() ?: return error(400, "INVALID_REQUEST", "userAddress is required")
        supportedAsset(body["symbol"]?.jsonPrimitive?.content) ?: return error(400, "UNSUPPORTED_ASSET", "No asset ${body["symbol"]}")
        val amount = body["amount"]?.jsonPrimitive?.content?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }
            ?: return error(400, "INVALID_AMOUNT", "A positive amount is required")
        if (body["toAddress"]?.jsonPrimitive?.content.isNullOrEmpty()) return error(400, "INVALID_REQUEST", "toAddress is required")
        if (amount > ledger(address).balance) return error(400, "INSUFFICIENT_BALANCE", "The balance does not cover $amount")
        return signable("Withdrawal", "withdrawalId", body, listOf(
            Triple("owner", "address", JsonPrimitive(address)),
            Triple("to", "address", body.getValue("toAddress")),
            Triple("symbol", "string", body.getValue("symbol")),
            Triple("amount", "string", JsonPrimitive(amount.toPlainString())),
        ))
    }

    /**
     * Stores a built [primaryType] under a new id and hands back its EIP-712 typed data to sign: the
     * [fields] (name, type, value) and the id as nonce; the push names the id under [idKey].
     */
    private fun signable(primaryType: String, idKey: String, body: JsonObject, fields: List<Triple<String, String, JsonElement>>): MockResponse {
        val id = java.util.UUID.randomUUID().toString()
        builtWithdrawals[id] = body
        val all = fields + Triple("nonce", "string", JsonPrimitive(id))
        return ok(buildJsonObject {
            put("payloadToSign", buildJsonObject {
                put("types", buildJsonObject {
                    put(primaryType, buildJsonArray { all.forEach { (name, type) -> add(buildJsonObject { put("name", name); put("type", type) }) } })
                })
                put("primaryType", primaryType)
                put("domain", buildJsonObject {
                    put("name", "Prediction market")
                    put("version", "1")
                    put("chainId", 137)
                    put("verifyingContract", "0x4d97dcd97ec945f40cf65f87097ace5ea0476045")
                })
                put("message", buildJsonObject { all.forEach { (name, _, value) -> put(name, value) } })
            })
            put("payload", buildJsonObject { put(idKey, id) })
            put("signatureSchema", "EIP1271")
        })
    }

    /**
     * Takes the built entry a signed push names under [idKey] (an unknown one or a malformed signature
     * is refused), lets [pay] move the wallet's balances (or refuse), then tells the wallet's live user.
     */
    private fun pushSigned(pushTx: JsonObject?, idKey: String, what: String, pay: (built: JsonObject, address: String) -> MockResponse?): MockResponse {
        val id = pushTx?.get("payload")?.jsonObject?.get(idKey)?.jsonPrimitive?.content
        val built = id?.let { builtWithdrawals.remove(it) } ?: return error(400, "${what.uppercase()}_NOT_FOUND", "No built ${what.lowercase()} $id")
        val signature = pushTx["signature"]?.jsonPrimitive?.content.orEmpty()
        if (!signature.startsWith("0x") || signature.length != 132) return error(400, "INVALID_SIGNATURE", "Not a signature")
        val address = built.string("userAddress").lowercase()
        pay(built, address)?.let { return it }
        userSockets.forEach { (socket, followed) -> if (followed == address) socket.send(liveUserFrame(address, "UPDATE")) }
        return ok(buildJsonObject {
            put("success", true)
            put("orderId", id)
            put("status", "COMPLETED")
        })
    }

    /**
     * Pays out a signed withdrawal: the wallet's balance gives the amount, and the destination (a
     * trading account's or a DeFi wallet's address of the asset) receives it less the fee.
     */
    private fun pushWithdrawal(pushTx: JsonObject?): MockResponse = pushSigned(pushTx, "withdrawalId", "Withdrawal") { withdrawal, address ->
        val symbol = withdrawal.string("symbol")
        val amount = withdrawal.string("amount").toBigDecimal()
        val ledger = ledger(address)
        synchronized(ledger) {
            if (amount > ledger.balance) return@pushSigned error(400, "INSUFFICIENT_BALANCE", "The balance does not cover $amount")
            ledger.balance -= amount
            ledger.transfersActivity += activityJson("WITHDRAWAL", "Withdrawal", symbol, "-${amount.toPlainString()} $symbol")
        }
        val paid = received(supportedAsset(symbol)!!, amount).movePointRight(USDC_DECIMALS).toBigInteger()
        val owner = receiveAddresses.ownerOf(withdrawal.string("toAddress"))
        when {
            owner == null -> Unit
            owner.contains('@') -> holdings.move(owner, symbol, paid)
            else -> walletEmails[owner]?.let { email -> holdings.of(email).defi.firstOrNull { it.ticker == symbol }?.let { it.amount += paid } }
        }
        null
    }

    /** A DEX swap into the collateral token registered as a deposit: its output joins the wallet's balance, once. */
    private fun creditDexSwap(address: String, details: JsonObject?) {
        if (details?.get("type")?.jsonPrimitive?.content != "DEX_SWAP") return
        val email = receiveAddresses.ownerOf(address)?.let { walletEmails[it] } ?: return
        val swap = swaps.claim(details.string("txHash"), email) ?: return
        val ledger = ledger(address)
        synchronized(ledger) {
            ledger.balance += swap.output
            ledger.transfersActivity += activityJson("DEPOSIT", "Deposit", swap.symbol, "+${swap.output.toPlainString()} ${swap.symbol}")
        }
        userSockets.forEach { (socket, followed) -> if (followed == address) socket.send(liveUserFrame(address, "UPDATE")) }
    }

    /** The wallet's shares in markets that have resolved, which a redeem pays out. */
    private fun redeemable(ledger: Ledger): List<Holding> =
        ledger.holdings.values.filter { it.size.signum() > 0 && winner(it.conditionId) != null }

    /** Hands back the typed data a redeem of the wallet's resolved shares is signed as; none to redeem is refused. */
    private fun buildRedeem(body: JsonObject): MockResponse {
        val address = body["userAddress"]?.jsonPrimitive?.content?.lowercase() ?: return error(400, "INVALID_REQUEST", "userAddress is required")
        val ledger = ledger(address)
        if (synchronized(ledger) { redeemable(ledger).isEmpty() }) return error(400, "NOTHING_TO_REDEEM", "No resolved position")
        return signable("Redeem", "redeemId", body, listOf(Triple("owner", "address", JsonPrimitive(address))))
    }

    /** Pays each resolved share of the wallet 1 USDC if its outcome won, nothing if it lost; the positions close. */
    private fun pushRedeem(pushTx: JsonObject?): MockResponse = pushSigned(pushTx, "redeemId", "Redeem") { _, address ->
        val ledger = ledger(address)
        synchronized(ledger) {
            redeemable(ledger).forEach { holding ->
                val payout = if (winner(holding.conditionId) == holding.name) holding.size.setScale(2, RoundingMode.DOWN) else BigDecimal.ZERO
                ledger.balance += payout
                holding.received += payout
                holding.size = BigDecimal.ZERO
                holding.cost = BigDecimal.ZERO
                ledger.positionsActivity += tradeActivity("CLOSED", "Redeemed", holding, "+${payout.toPlainString()} USDC")
            }
        }
        null
    }

    /** One row of a wallet's activity: a title and subtitle, and the amount it moved. */
    private fun activityJson(type: String, title: String, subtitle: String, amount: String, at: Long = System.currentTimeMillis()) = buildJsonObject {
        fun text(value: String, typography: String, color: String) = buildJsonObject {
            put("type", "TEXT")
            put("value", value)
            put("style", buildJsonObject {
                put("typography", typography)
                put("color", color)
            })
        }
        put("id", java.util.UUID.randomUUID().toString())
        put("activityId", java.util.UUID.randomUUID().toString())
        put("type", type)
        put("item", buildJsonObject {
            put("leading", buildJsonArray {
                add(text(title, "Paragraph2", "Title"))
                add(text(subtitle, "Caption1", "Body"))
            })
            put("trailing", buildJsonArray { add(text(amount, "Paragraph2", "Title")) })
        })
        put("timestamp", at)
    }

    private fun tradeActivity(type: String, verb: String, holding: Holding, amount: String) =
        activityJson(type, "$verb ${holding.name}", marketOf(holding.conditionId)?.string("question").orEmpty(), amount)

    private fun liveUserFrame(address: String, event: String): String {
        val account = accountJson(address)
        return buildJsonObject {
            put("channel", "LIVE_USER")
            put("event", event)
            put("data", buildJsonObject {
                put("balance", account.getValue("balance"))
                put("totalBalance", account.getValue("totalBalance"))
                put("positions", account.getValue("positions"))
                put("lastUpdate", System.currentTimeMillis())
            })
        }.toString()
    }

    private fun accountJson(address: String): JsonObject {
        val account = seededAccount(address)
        val ledger = ledger(address)
        val positions = synchronized(ledger) { positionsJson(ledger) }
        val held = positions.sumOf { it.jsonObject.string("currentValue").toBigDecimal() }
        return buildJsonObject {
            put("userAddress", address)
            put("depositWalletAddress", account?.get("depositWalletAddress") ?: JsonPrimitive(address))
            put("positions", positions)
            put("balance", ledger.balance.toPlainString())
            put("totalBalance", (ledger.balance + held).toPlainString())
            put("lastUpdate", java.time.Instant.now().toString())
            put("hasRedeemablePositions", synchronized(ledger) { redeemable(ledger).isNotEmpty() })
        }
    }

    private fun outcomeId(conditionId: String, name: String) = "$conditionId-${name.lowercase()}"

    /** One client of the live socket: its price subscriptions, answered each second until it closes. */
    private inner class LiveSocket : WebSocketListener() {
        private val conditions = ConcurrentHashMap.newKeySet<String>()
        private var timer: ScheduledExecutorService? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "predictions-live").apply { isDaemon = true } }.also {
                it.scheduleAtFixedRate({ conditions.forEach { id -> webSocket.send(priceFrame(id, "UPDATE")) } }, 1, 1, TimeUnit.SECONDS)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
            val params = message["params"]?.jsonObject
            val subscribe = message["action"]?.jsonPrimitive?.content == "SUBSCRIBE"
            when (message["channel"]?.jsonPrimitive?.content) {
                "LIVE_PRICE" -> {
                    val conditionId = params?.get("conditionId")?.jsonPrimitive?.content ?: return
                    if (events.none { e -> e.getValue("markets").jsonArray.any { it.jsonObject.string("conditionId") == conditionId } }) return
                    if (subscribe && conditions.add(conditionId)) webSocket.send(priceFrame(conditionId, "SNAPSHOT"))
                    if (!subscribe) conditions.remove(conditionId)
                }
                "LIVE_USER" -> if (subscribe) {
                    val address = params?.get("userAddress")?.jsonPrimitive?.content.orEmpty().lowercase()
                    userSockets[webSocket] = address
                    webSocket.send(liveUserFrame(address, "SNAPSHOT"))
                } else {
                    userSockets.remove(webSocket)
                }
                "LIVE_ONBOARDING" -> if (subscribe) {
                    val address = params?.get("userAddress")?.jsonPrimitive?.content.orEmpty().lowercase()
                    val account = seededAccount(address)
                    webSocket.send(frame("LIVE_ONBOARDING", "SNAPSHOT", buildJsonObject {
                        put("userAddress", address)
                        put("state", account?.get("state") ?: JsonPrimitive("NOT_STARTED"))
                        put("completedSteps", account?.get("completedSteps") ?: JsonArray(emptyList()))
                    }))
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            stop(webSocket)
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = stop(webSocket)

        private fun stop(webSocket: WebSocket) {
            timer?.shutdownNow()
            userSockets.remove(webSocket)
            conditions.clear()
        }

        private fun priceFrame(conditionId: String, event: String): String {
            val yes = chance(conditionId)
            return frame("LIVE_PRICE", event, buildJsonObject {
                put("conditionId", conditionId)
                put("timestamp", System.currentTimeMillis())
                put("priceChanges", buildJsonArray {
                    listOf("Yes" to yes, "No" to BigDecimal(100).subtract(yes)).forEach { (name, chance) ->
                        add(buildJsonObject {
                            put("outcomeId", outcomeId(conditionId, name))
                            put("price", chance.movePointLeft(2).toPlainString())
                            put("impliedProbability", "${chance.setScale(0, RoundingMode.HALF_UP).toPlainString()}%")
                        })
                    }
                })
            })
        }

        private fun frame(channel: String, event: String, data: JsonObject) = buildJsonObject {
            put("channel", channel)
            put("event", event)
            put("data", data)
        }.toString()
    }

    private fun JsonObject.string(key: String) = getValue(key).jsonPrimitive.content

    private companion object {
        const val DEFAULT_PAGE = 20
        const val USDC_DECIMALS = 6
        const val HISTORY_POINTS = 30
        val INTERVAL_SECONDS = mapOf(
            "1h" to 3_600L, "6h" to 21_600L, "1d" to 86_400L, "1w" to 604_800L, "1m" to 2_592_000L, "all" to 31_536_000L,
        )
    }
}
