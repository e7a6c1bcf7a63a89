package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the options of the derivatives service on the main backend (`nabu-api`,
 * `derivative/v1/...`), from `seed/options.json`: the providers, a user's eligibility, the intro
 * screens, the underlyings of a provider, their spot prices ([spot], the seed's unless a test sets
 * one) and their history, and a user's positions and account summary. Each seeded position expires its `expiresInHours` after the stand-in
 * starts; a position read after its expiry is settled at the spot price of that moment: its payoff is
 * its intrinsic value (a call's spot above the strike, a put's strike above the spot, times the
 * quantity), less the provider's payout fee, and the target is met when the spot has reached the
 * target price in the option's direction. Open positions carry their intrinsic value at the spot of now.
 */
class OptionsArea(state: BackendState) : Area("nabu-api") {

    private val seed = state.seed("options")
    private val providers = seed.getValue("providers").jsonArray.map { it.jsonObject }
    private val eligibleUsers = seed.getValue("eligibleUsers").jsonArray.map { it.jsonPrimitive.content }.toSet()

    /** The spot price of each underlying, by symbol. */
    val spot = ConcurrentHashMap<String, BigDecimal>().apply {
        seed.getValue("spot").jsonObject.forEach { (symbol, price) -> put(symbol, price.jsonPrimitive.content.toBigDecimal()) }
    }

    /** Each underlying's price a day ago, where its history starts. */
    private val dayAgo = seed.getValue("dayAgo").jsonObject.mapValues { it.value.jsonPrimitive.content.toBigDecimal() }

    /** What each user had to trade with before any of their positions, by user id. */
    private val available = seed.getValue("available").jsonObject.mapValues { it.value.jsonPrimitive.content.toBigDecimal() }

    private val startedAt = System.currentTimeMillis()

    /** User id → their positions now, made from the seed on first use. */
    private val books = ConcurrentHashMap<String, MutableList<Position>>()

    /** The time settlement compares expiries with; the clock unless a test sets it. */
    var now: () -> Long = { System.currentTimeMillis() }

    override fun route(call: Call): MockResponse? {
        call.match("GET", "derivative/v1/providers")?.let {
            return ok(buildJsonObject { put("providers", buildJsonArray { providers.forEach { add(it) } }) })
        }
        call.match("GET", "derivative/v1/user/eligibility")?.let {
            val id = id(call) ?: return unauthorized()
            return ok(buildJsonObject { put("eligible", id in eligibleUsers) })
        }
        call.match("GET", "derivative/v1/user/intro-screens")?.let {
            return ok(buildJsonObject { put("screens", seed.getValue("introScreens")) })
        }
        call.match("GET", "derivative/v1/options/underlyings")?.let {
            provider(call) ?: return unknownProvider(call)
            return ok(buildJsonObject { put("underlyings", seed.getValue("underlyings")) })
        }
        call.match("GET", "derivative/v1/options/spot")?.let {
            provider(call) ?: return unknownProvider(call)
            return ok(buildJsonObject { putJsonObject("spot") { spot.forEach { (symbol, price) -> put(symbol, price.toPlainString()) } } })
        }
        call.match("GET", "derivative/v1/options/positions")?.let { return positions(call) }
        call.match("GET", "derivative/v1/options/select/{underlying}")?.let { return select(call, it.getValue("underlying")) }
        call.match("POST", "derivative/v1/options/quotes")?.let { return quote(call) }
        call.match("POST", "derivative/v1/options/orders")?.let { return order(call) }
        call.match("GET", "derivative/v1/options/chain/{underlying}")?.let { return chain(call, it.getValue("underlying")) }
        call.match("GET", "derivative/v1/options/history/{underlying}")?.let { return history(call, it.getValue("underlying")) }
        call.match("GET", "derivative/v1/user/account-summary")?.let { return accountSummary(call) }
        return null
    }

    private fun id(call: Call): String? = call.user?.getValue("id")?.jsonPrimitive?.content

    private fun provider(call: Call): JsonObject? =
        providers.firstOrNull { it.getValue("id").jsonPrimitive.content == call.query("provider") && it.getValue("enabled").jsonPrimitive.boolean }

    private fun unknownProvider(call: Call) = error(404, "PROVIDER_NOT_FOUND", "No provider ${call.query("provider")}")

    private fun positions(call: Call): MockResponse {
        val id = id(call) ?: return unauthorized()
        val provider = provider(call) ?: return unknownProvider(call)
        val status = call.query("status")?.uppercase()
        val limit = call.query("limit")?.toInt()
        val book = book(id, provider)
        val list = synchronized(book) {
            book.forEach { it.settleIfExpired(provider) }
            book.filter { status == null || it.status == status }.let { if (limit != null) it.take(limit) else it }.map { it.toJson() }
        }
        return ok(buildJsonObject { put("positions", buildJsonArray { list.forEach { add(it) } }) })
    }

    /** Quotes given, by id: what each prices, until its `expiresAt`. */
    private val quotes = ConcurrentHashMap<String, JsonObject>()

    /**
     * The option sold for a target on an expiry: struck at the spot of now (rounded to a whole
     * unit), a call for a target at or above the spot, else a put; it returns its payoff at the
     * target over its [premiumPerUnit].
     */
    private fun select(call: Call, underlying: String): MockResponse {
        val price = spot[underlying] ?: return error(404, "UNDERLYING_NOT_FOUND", "No underlying $underlying")
        val expiry = call.query("expiry")?.toLongOrNull() ?: return error(400, "BAD_REQUEST", "No expiry")
        val target = call.query("targetPrice")?.toBigDecimalOrNull() ?: return error(400, "BAD_REQUEST", "No target price")
        if (expiry <= now()) return error(400, "EXPIRY_PASSED", "The expiry has passed")
        val kind = if (target >= price) "CALL" else "PUT"
        val strike = price.setScale(0, RoundingMode.HALF_UP)
        val premium = premiumPerUnit(price, expiry)
        return ok(buildJsonObject {
            put("underlying", underlying); put("expiry", expiry); put("targetPrice", target.toPlainString())
            putJsonObject("outcome") {
                put("instrumentName", "$underlying-$expiry-${strike.toPlainString()}-${kind.first()}")
                put("strike", strike.toPlainString())
                put("returnMultiple", (target - strike).abs().divide(premium, 4, RoundingMode.HALF_UP).toPlainString())
                put("direction", if (kind == "CALL") "ABOVE" else "BELOW")
            }
        })
    }

    /** The premium of an option struck at the spot: 1% of the spot for each day (begun) to its expiry. */
    private fun premiumPerUnit(price: BigDecimal, expiry: Long): BigDecimal {
        val days = maxOf(1L, (expiry - now() + DAY - 1) / DAY)
        return (price * BigDecimal(days)).divide(BigDecimal(100), 8, RoundingMode.HALF_UP).stripTrailingZeros()
    }

    /**
     * A quote of an instrument for an amount paid: the amount less the provider's premium fee buys
     * contracts at the premium per unit; it pays the distance from the strike to the target on each
     * if the target is met. It is good for 30 seconds.
     */
    private fun quote(call: Call): MockResponse {
        id(call) ?: return unauthorized()
        val body = call.json()
        val providerId = body["provider"]?.jsonPrimitive?.content
        val provider = providers.firstOrNull { it.getValue("id").jsonPrimitive.content == providerId } ?: return unknownProvider(call)
        val instrument = body.getValue("instrumentName").jsonPrimitive.content
        val (asset, expiryText, strikeText, kindLetter) = instrument.split('-').takeIf { it.size == 4 }
            ?: return error(400, "BAD_INSTRUMENT", "No instrument $instrument")
        val price = spot[asset] ?: return error(404, "UNDERLYING_NOT_FOUND", "No underlying $asset")
        val amount = body["amount"]?.jsonPrimitive?.content?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }
            ?: return error(400, "BAD_AMOUNT", "No amount")
        val target = body.getValue("targetPrice").jsonPrimitive.content.toBigDecimal()
        val expiry = expiryText.toLong()
        val strike = strikeText.toBigDecimal()
        val unit = premiumPerUnit(price, expiry)
        val feeBps = provider["premiumFeeBps"]?.jsonPrimitive?.int ?: 0
        val premium = (amount * BigDecimal(10_000)).divide(BigDecimal(10_000 + feeBps), 8, RoundingMode.HALF_UP).stripTrailingZeros()
        val quantity = premium.divide(unit, 8, RoundingMode.DOWN).stripTrailingZeros()
        val payout = (target - strike).abs() * quantity
        val quoteId = java.util.UUID.randomUUID().toString()
        val quote = buildJsonObject {
            put("quoteId", quoteId); put("instrumentName", instrument); put("premiumPerUnit", unit.toPlainString())
            put("breakeven", (if (kindLetter == "C") strike + unit else strike - unit).toPlainString())
            put("targetPrice", target.toPlainString()); put("estimatedReturn", payout.toPlainString())
            put("quantity", quantity.toPlainString()); put("size", quantity.toPlainString()); put("sizeValue", payout.toPlainString())
            put("premium", premium.toPlainString()); put("fee", (amount - premium).toPlainString())
            put("currency", provider.getValue("settlementCurrencies").jsonArray.first().jsonPrimitive.content)
            put("quotedAt", now()); put("expiresAt", now() + 30_000)
            put("estimatedProfit", (payout - amount).toPlainString())
        }
        quotes[quoteId] = quote
        return ok(quote)
    }

    /** Opens the position a live quote prices, paid from the cash the user has to trade with. */
    private fun order(call: Call): MockResponse {
        val id = id(call) ?: return unauthorized()
        val body = call.json()
        val provider = providers.firstOrNull { it.getValue("id").jsonPrimitive.content == body["provider"]?.jsonPrimitive?.content }
            ?: return unknownProvider(call)
        val quote = quotes[body.getValue("quoteId").jsonPrimitive.content] ?: return error(404, "QUOTE_NOT_FOUND", "No such quote")
        if (now() > quote.getValue("expiresAt").jsonPrimitive.long) return error(400, "QUOTE_EXPIRED", "The quote has expired")
        val (asset, expiry, strike, kindLetter) = quote.getValue("instrumentName").jsonPrimitive.content.split('-')
        val premium = quote.getValue("premium").jsonPrimitive.content.toBigDecimal()
        val fee = quote.getValue("fee").jsonPrimitive.content.toBigDecimal()
        val book = book(id, provider)
        val position = synchronized(book) {
            book.forEach { it.settleIfExpired(provider) }
            if (cash(id, book) < premium + fee) return error(400, "INSUFFICIENT_FUNDS", "Not enough to trade with")
            Position(
                id = "opt-" + java.util.UUID.randomUUID(),
                asset = asset,
                kind = if (kindLetter == "C") "CALL" else "PUT",
                strike = strike.toBigDecimal(),
                target = quote.getValue("targetPrice").jsonPrimitive.content.toBigDecimal(),
                quantity = quote.getValue("quantity").jsonPrimitive.content.toBigDecimal(),
                premium = premium,
                totalPaid = premium + fee,
                currency = quote.getValue("currency").jsonPrimitive.content,
                openedAt = now(),
                expiry = expiry.toLong(),
            ).also { book.add(it) }
        }
        quotes.remove(quote.getValue("quoteId").jsonPrimitive.content)
        return ok(buildJsonObject {
            put("position", position.toJson()); put("premiumPerUnit", quote.getValue("premiumPerUnit")); put("fee", fee.toPlainString())
        })
    }

    /** The seed's cash of the user, less what was paid for every position, plus what settled ones paid out. */
    private fun cash(id: String, book: List<Position>): BigDecimal {
        val received = book.mapNotNull { it.settlement?.get("netReceived")?.jsonPrimitive?.content?.toBigDecimal() }
            .fold(BigDecimal.ZERO, BigDecimal::add)
        return (available[id] ?: BigDecimal.ZERO) - book.fold(BigDecimal.ZERO) { sum, p -> sum + p.totalPaid } + received
    }

    /**
     * The chain of an underlying: the instruments open in any book, each quoted at its intrinsic
     * value per contract at the spot of now (the mark), bid and ask that mark less and plus the
     * provider's premium fee, with the open quantity as its open interest.
     */
    private fun chain(call: Call, underlying: String): MockResponse {
        val provider = provider(call) ?: return unknownProvider(call)
        val price = spot[underlying] ?: return error(404, "UNDERLYING_NOT_FOUND", "No underlying $underlying")
        val feeBps = provider["premiumFeeBps"]?.jsonPrimitive?.int ?: 0
        val open = books.values.flatMap { book -> synchronized(book) { book.filter { it.asset == underlying && it.status == "OPEN" } } }
        val rows = buildJsonArray {
            open.groupBy { it.instrument }.forEach { (name, positions) ->
                val p = positions.first()
                val mark = p.intrinsic(price).divide(p.quantity, 8, RoundingMode.HALF_UP).stripTrailingZeros()
                add(buildJsonObject {
                    putJsonObject("instrument") {
                        put("instrumentName", name); put("underlying", underlying); put("kind", p.kind)
                        put("strike", p.strike.toPlainString()); put("expiry", p.expiry); put("contractSize", "1")
                        put("tickSize", "0.01"); put("settlementCurrency", p.currency)
                    }
                    putJsonObject("quote") {
                        put("markPrice", mark.toPlainString()); put("timeStamp", now())
                        put("bestBid", (mark - bps(mark, feeBps)).toPlainString()); put("bestAsk", (mark + bps(mark, feeBps)).toPlainString())
                        put("underlyingPrice", price.toPlainString())
                        put("openInterest", positions.fold(BigDecimal.ZERO) { sum, it -> sum + it.quantity }.toPlainString())
                    }
                })
            }
        }
        return ok(buildJsonObject { put("underlying", underlying); put("rows", rows) })
    }

    /**
     * The hourly path of an underlying over the last [hours]: it starts at the seed's `dayAgo` price of
     * the underlying and moves in equal steps to the spot price of now.
     */
    private fun history(call: Call, underlying: String): MockResponse {
        provider(call) ?: return unknownProvider(call)
        val price = spot[underlying] ?: return error(404, "UNDERLYING_NOT_FOUND", "No underlying $underlying")
        val hours = call.query("hours")?.toInt() ?: 24
        val start = dayAgo[underlying] ?: price
        val end = now()
        val points = buildJsonArray {
            (0..hours).forEach { h ->
                val step = (price - start) * BigDecimal(h) / BigDecimal(hours)
                add(buildJsonObject { put("t", end - (hours - h) * HOUR); put("price", (start + step).setScale(2, RoundingMode.HALF_UP).toPlainString()) })
            }
        }
        return ok(buildJsonObject { put("underlying", underlying); put("resolutionMinutes", 60); put("points", points) })
    }

    /**
     * The account of the user: the intrinsic value of the open positions at the spot of now, what
     * they would gain or lose against what was paid for them, and the cash free to trade (the seed's
     * `available`, less what was paid for every position).
     */
    private fun accountSummary(call: Call): MockResponse {
        val id = id(call) ?: return unauthorized()
        val provider = provider(call) ?: return unknownProvider(call)
        val book = book(id, provider)
        val summary = synchronized(book) {
            book.forEach { it.settleIfExpired(provider) }
            val open = book.filter { it.status == "OPEN" }
            val value = open.fold(BigDecimal.ZERO) { sum, p -> sum + p.intrinsic(spot.getValue(p.asset)) }
            val paid = open.fold(BigDecimal.ZERO) { sum, p -> sum + p.totalPaid }
            val cash = cash(id, book)
            buildJsonObject {
                put("optionsValue", value.toPlainString())
                put("availableToTrade", cash.toPlainString())
                put("unrealizedPnl", (value - paid).toPlainString())
            }
        }
        return ok(summary)
    }

    private fun book(userId: String, provider: JsonObject): MutableList<Position> = books.getOrPut(userId) {
        val feeBps = provider["premiumFeeBps"]?.jsonPrimitive?.int ?: 0
        val currency = provider.getValue("settlementCurrencies").jsonArray.first().jsonPrimitive.content
        seed.getValue("positions").jsonObject[userId]?.jsonArray.orEmpty().map { it.jsonObject }.map { p ->
            val premium = p.getValue("premiumPaid").jsonPrimitive.content.toBigDecimal()
            Position(
                id = p.getValue("positionId").jsonPrimitive.content,
                asset = p.getValue("asset").jsonPrimitive.content,
                kind = p.getValue("kind").jsonPrimitive.content,
                strike = p.getValue("strike").jsonPrimitive.content.toBigDecimal(),
                target = p.getValue("targetPrice").jsonPrimitive.content.toBigDecimal(),
                quantity = p.getValue("quantity").jsonPrimitive.content.toBigDecimal(),
                premium = premium,
                totalPaid = premium + bps(premium, feeBps),
                currency = currency,
                openedAt = startedAt - 7 * HOUR,
                expiry = startedAt + p.getValue("expiresInHours").jsonPrimitive.long * HOUR,
            )
        }.toMutableList()
    }

    private inner class Position(
        val id: String,
        val asset: String,
        val kind: String,
        val strike: BigDecimal,
        val target: BigDecimal,
        val quantity: BigDecimal,
        val premium: BigDecimal,
        val totalPaid: BigDecimal,
        val currency: String,
        val openedAt: Long,
        val expiry: Long,
    ) {
        var status = "OPEN"
        var settlement: JsonObject? = null

        val instrument: String get() = "$asset-$expiry-${strike.toPlainString()}-${kind.first()}"

        fun intrinsic(price: BigDecimal): BigDecimal =
            (if (kind == "CALL") price - strike else strike - price).max(BigDecimal.ZERO) * quantity

        fun settleIfExpired(provider: JsonObject) {
            if (status != "OPEN" || now() < expiry) return
            val price = spot.getValue(asset)
            val payoff = intrinsic(price)
            val fee = bps(payoff, provider["payoutFeeBps"]?.jsonPrimitive?.int ?: 0)
            val net = payoff - fee
            status = "SETTLED"
            settlement = buildJsonObject {
                put("settledAt", now())
                put("settlementPrice", price.toPlainString())
                put("targetMet", if (kind == "CALL") price >= target else price <= target)
                put("payoff", payoff.toPlainString())
                put("fee", fee.toPlainString())
                put("netReceived", net.toPlainString())
                put("realizedPnl", (net - totalPaid).toPlainString())
            }
        }

        fun toJson(): JsonObject = buildJsonObject {
            put("positionId", id)
            put("instrumentName", instrument)
            put("quantity", quantity.toPlainString())
            put("premiumPaid", premium.toPlainString())
            put("totalPaid", totalPaid.toPlainString())
            put("settlementCurrency", currency)
            put("status", status)
            put("openedAt", openedAt)
            put("kind", kind)
            put("expiry", expiry)
            put("asset", asset)
            put("breakeven", (if (kind == "CALL") strike + premium / quantity else strike - premium / quantity).setScale(2, RoundingMode.HALF_UP).toPlainString())
            put("targetPrice", target.toPlainString())
            put("strike", strike.toPlainString())
            if (status == "OPEN") {
                val value = intrinsic(spot.getValue(asset))
                put("marketValue", value.toPlainString())
                put("unrealizedPnl", (value - totalPaid).toPlainString())
            }
            put("estimatedReturn", intrinsic(target).toPlainString())
            settlement?.let { put("settlement", it) }
        }
    }

    private fun bps(amount: BigDecimal, bps: Int): BigDecimal =
        (amount * BigDecimal(bps)).divide(BigDecimal(10_000), 8, RoundingMode.HALF_UP).stripTrailingZeros()

    private companion object {
        const val HOUR = 3_600_000L
        const val DAY = 24 * HOUR
    }
}
