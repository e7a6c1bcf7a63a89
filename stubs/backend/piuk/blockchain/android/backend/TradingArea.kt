package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.BigInteger
import java.math.MathContext
import java.math.RoundingMode
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.jsonArray
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the backend's brokerage (`nabu-api`): quotes priced from the seeded prices of
 * `balances.json` less a fee by payment type (`trading.json`), and trades on a quote that, once
 * confirmed, move the user's trading balances in [Holdings] (cash or crypto paid from trading, a
 * card paid as its seeded outcome says). The user's cash of `trading.json` is added to the holdings.
 */
class TradingArea(state: BackendState) : Area("nabu-api") {

    private val seed = state.seed("trading")
    private val balances = state.seed("balances")
    private val holdings = Holdings.of(state)
    private val usdPrices = balances.getValue("prices").jsonObject.getValue("USD").jsonObject
    private val precision: Map<String, Int> =
        balances.getValue("currencies").jsonArray().associate {
            it.jsonObject.getValue("symbol").jsonPrimitive.content to it.jsonObject.getValue("precision").jsonPrimitive.int
        } + seed.getValue("fiat").jsonObject.mapValues { it.value.jsonPrimitive.int }
    private val feeRates = seed.getValue("feeRates").jsonObject.mapValues { BigDecimal(it.value.jsonPrimitive.content) }
    private val cardOutcomes = seed.getValue("cardOutcomes").jsonObject.mapValues { it.value.jsonPrimitive.content }
    private val minOrderUsd = BigDecimal(seed.getValue("minOrderUsd").jsonPrimitive.content)
    private val maxOrderUsd = BigDecimal(seed.getValue("maxOrderUsd").jsonPrimitive.content)
    private val quoteSeconds = seed.getValue("quoteSeconds").jsonPrimitive.int.toLong()
    private val recurringBuyDays = seed.getValue("recurringBuy").jsonObject.mapValues { it.value.jsonPrimitive.int.toLong() }
    private val recurringBuyMethods = seed.getValue("recurringBuyMethods").jsonArray.map { it.jsonPrimitive.content }

    class Quote(
        val id: String,
        val email: String,
        val from: String,
        val to: String,
        val input: BigInteger,
        val fee: BigInteger,
        val result: BigInteger,
        val paymentType: String,
        val expiresAt: Instant,
    )

    class Trade(
        val id: String,
        val email: String,
        val quote: Quote,
        val paymentType: String,
        val paymentMethodId: String?,
        val recurringPeriod: String?,
        @Volatile var state: String,
    )

    private val quotes = ConcurrentHashMap<String, Quote>()
    val trades = ConcurrentHashMap<String, Trade>()

    init {
        seed.getValue("cash").jsonObject.forEach { (email, cash) ->
            cash.jsonObject.forEach { (ticker, amount) -> holdings.move(email, ticker, BigInteger(amount.jsonPrimitive.content)) }
        }
    }

    override fun route(call: Call): MockResponse? {
        call.match("POST", "brokerage/v2/quote")?.let { return quote(call) }
        call.match("GET", "exchange/migration")?.let { return migrationStatus(call) }
        call.match("POST", "exchange/migration")?.let { return migrate(call) }
        call.match("POST", "brokerage/limits")?.let { return limits(call) }
        call.match("POST", "brokerage/trades")?.let { return createTrade(call) }
        call.match("PUT", "brokerage/trades/{id}/confirm")?.let { return confirmTrade(call, it.getValue("id")) }
        call.match("GET", "brokerage/trades/{id}")?.let { return getTrade(call, it.getValue("id")) }
        call.match("GET", "recurring-buy/next-payment")?.let { return nextPayments(call) }
        return null
    }

    /** Each recurring-buy period with the date its next buy would run from today, and what may pay for it. */
    private fun nextPayments(call: Call): MockResponse {
        call.user ?: return unauthorized()
        val today = java.time.LocalDate.now(java.time.ZoneOffset.UTC)
        return ok(buildJsonObject {
            putJsonArray("nextPayments") {
                recurringBuyDays.forEach { (period, days) ->
                    addJsonObject {
                        put("period", period)
                        put("nextPayment", today.plusDays(days).toString())
                        putJsonArray("eligibleMethods") { recurringBuyMethods.forEach { add(it) } }
                    }
                }
            }
        })
    }

    /** One [ticker] in US dollars; a dollar is one. */
    private fun usd(ticker: String): BigDecimal? =
        if (ticker == "USD") BigDecimal.ONE else usdPrices[ticker]?.jsonPrimitive?.contentOrNull?.let(::BigDecimal)

    private fun major(ticker: String, minor: BigInteger) = BigDecimal(minor).movePointLeft(precision.getValue(ticker))

    private fun minor(ticker: String, major: BigDecimal) =
        major.movePointRight(precision.getValue(ticker)).setScale(0, RoundingMode.DOWN).toBigInteger()

    private fun quote(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val body = call.json()
        val (from, to) = body.text("pair").split("-").let { it[0] to it[1] }
        val fromUsd = usd(from)
        val toUsd = usd(to)
        if (fromUsd == null || toUsd == null || from !in precision || to !in precision) {
            return error(400, "INVALID_PAIR", "No market of $from and $to")
        }
        val paymentType = body.text("paymentMethod")
        val input = BigInteger(body.text("inputValue"))
        val inputUsd = major(from, input) * fromUsd
        if (inputUsd < minOrderUsd) {
            return error(400, "ORDER_BELOW_MIN_LIMIT", "The least an order may be is $minOrderUsd USD")
        }
        if (inputUsd > maxOrderUsd) {
            return error(400, "ORDER_ABOVE_MAX_LIMIT", "The most an order may be is $maxOrderUsd USD")
        }
        val feeRate = feeRates[paymentType] ?: feeRates.getValue("FUNDS")
        val fee = (BigDecimal(input) * feeRate).setScale(0, RoundingMode.UP).toBigInteger()
        val price = fromUsd.divide(toUsd, MathContext.DECIMAL64)
        val result = minor(to, major(from, input - fee) * price)
        val now = Instant.now()
        val quote = Quote(
            UUID.randomUUID().toString(), user.text("email"), from, to, input, fee, result, paymentType,
            now.plusSeconds(quoteSeconds),
        )
        quotes[quote.id] = quote
        return ok(buildJsonObject {
            put("quoteId", quote.id)
            put("quoteCreatedAt", now.toString())
            put("quoteExpiresAt", quote.expiresAt.toString())
            put("price", price.toPlainString())
            put("resultAmount", result.toString())
            putJsonObject("feeDetails") {
                put("fee", fee.toString())
                put("feeWithoutPromo", fee.toString())
                put("feeFlags", kotlinx.serialization.json.JsonArray(emptyList()))
            }
        })
    }

    /** What each user still holds on the exchange, by ticker (minor units), until it is moved. */
    private val exchangeBalances = ConcurrentHashMap(
        seed.getValue("exchangeMigration").jsonObject.mapValues { (_, held) ->
            ConcurrentHashMap(held.jsonObject.mapValues { BigInteger(it.value.jsonPrimitive.content) })
        }
    )

    private fun migrationStatus(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val held = exchangeBalances[user.text("email")].orEmpty()
        return ok(buildJsonObject {
            put("isEligibleForMigration", held.isNotEmpty())
            putJsonObject("balancesToMigrate") {
                held.forEach { (ticker, amount) ->
                    putJsonObject(ticker) {
                        put("balance", amount.toString())
                        putJsonObject("fiatBalance") {
                            put("symbol", "USD")
                            put("value", (major(ticker, amount) * (usd(ticker) ?: BigDecimal.ZERO)).setScale(2, RoundingMode.HALF_UP).toPlainString())
                        }
                    }
                }
            }
        })
    }

    /** Moves everything the user holds on the exchange into the trading account. */
    private fun migrate(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val held = exchangeBalances.remove(user.text("email")) ?: return error(409, "NOTHING_TO_MIGRATE", "No exchange balances")
        held.forEach { (ticker, amount) -> holdings.move(user.text("email"), ticker, amount) }
        return noContent()
    }

    /** The least and the most order, in the display currency asked for (minor units). */
    private fun limits(call: Call): MockResponse {
        if (call.user == null) return unauthorized()
        val display = call.json()["displayCurrency"]?.takeIf { it !is JsonNull }?.jsonPrimitive?.content ?: "USD"
        val rate = usd(display) ?: return error(400, "INVALID_CURRENCY", "No price of $display")
        fun money(usdAmount: BigDecimal) = buildJsonObject {
            put("symbol", display)
            put("value", minor(display, usdAmount.divide(rate, MathContext.DECIMAL64)).toString())
        }
        return ok(buildJsonObject {
            put("minOrder", money(minOrderUsd))
            put("maxOrder", money(maxOrderUsd))
            put("minDisplay", money(minOrderUsd))
            put("maxDisplay", money(maxOrderUsd))
        })
    }

    private fun createTrade(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val body = call.json()
        val quote = quotes[body.text("quoteId")]?.takeIf { it.email == user.text("email") }
            ?: return error(404, "QUOTE_NOT_FOUND", "No such quote")
        if (Instant.now().isAfter(quote.expiresAt)) return error(400, "QUOTE_EXPIRED", "The quote has expired")
        val input = body.getValue("input").jsonObject
        val output = body.getValue("output").jsonObject
        if (input.text("currency") != quote.from || output.text("currency") != quote.to ||
            input["amount"]?.jsonPrimitive?.contentOrNull?.let(::BigInteger) != quote.input
        ) {
            return error(400, "QUOTE_MISMATCH", "The trade is not the one quoted")
        }
        val paymentType = body.text("paymentType")
        if (paymentType == "FUNDS" && (holdings.of(quote.email).trading[quote.from] ?: BigInteger.ZERO) < quote.input) {
            return error(400, "INSUFFICIENT_FUNDS", "Not enough ${quote.from} in the trading account")
        }
        val trade = Trade(
            id = UUID.randomUUID().toString(),
            email = quote.email,
            quote = quote,
            paymentType = paymentType,
            paymentMethodId = body["paymentMethodId"]?.takeIf { it !is JsonNull }?.jsonPrimitive?.contentOrNull,
            recurringPeriod = body["recurringBuy"]?.takeIf { it !is JsonNull }?.jsonObject?.text("period"),
            state = "PENDING_CONFIRMATION",
        )
        trades[trade.id] = trade
        return ok(trade.json())
    }

    private fun confirmTrade(call: Call, id: String): MockResponse {
        val user = call.user ?: return unauthorized()
        val trade = trades[id]?.takeIf { it.email == user.text("email") } ?: return error(404, "NOT_FOUND", "No such trade")
        if (trade.state != "PENDING_CONFIRMATION") return error(409, "ORDER_ALREADY_CONFIRMED", "The trade is ${trade.state}")
        val quote = trade.quote
        trade.state = when (trade.paymentType) {
            "FUNDS" -> runCatching {
                holdings.move(trade.email, quote.from, -quote.input)
                holdings.move(trade.email, quote.to, quote.result)
            }.fold({ "FINISHED" }, { "FAILED" })
            "PAYMENT_CARD" -> if (cardOutcomes[trade.paymentMethodId] == "pay") {
                holdings.move(trade.email, quote.to, quote.result)
                "FINISHED"
            } else {
                "FAILED"
            }
            "GOOGLE_PAY" -> if (call.json()["attributes"]?.takeIf { it !is JsonNull }?.jsonObject
                    ?.get("googlePayPayload")?.takeIf { it !is JsonNull } != null
            ) {
                holdings.move(trade.email, quote.to, quote.result)
                "FINISHED"
            } else {
                "FAILED"
            }
            else -> "FAILED"
        }
        return ok(trade.json())
    }

    private fun getTrade(call: Call, id: String): MockResponse {
        val user = call.user ?: return unauthorized()
        val trade = trades[id]?.takeIf { it.email == user.text("email") } ?: return error(404, "NOT_FOUND", "No such trade")
        return ok(trade.json())
    }

    private fun Trade.json(): JsonObject = buildJsonObject {
        put("id", id)
        put("state", state)
        put("attributes", JsonNull)
        putJsonObject("rev") {
            put("symbol", quote.from)
            put("value", quote.fee.toString())
        }
        put("ux", JsonNull)
    }

    private fun JsonObject.text(key: String): String = getValue(key).jsonPrimitive.content

    private fun kotlinx.serialization.json.JsonElement.jsonArray() = (this as kotlinx.serialization.json.JsonArray)
}
