package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the backend's savings service (`nabu-api`, `v1/...`): the fixed-term configuration
 * of `savings.json` and the flexible rewards rates of `balances.json` (the products' catalogue,
 * the same for every user, so they need no session); the staking and active rewards rates of
 * `savings.json` and the user's accounts in them; and the user's fixed-term contracts (those of `savings.json` to start with): a preview
 * prices a deposit at the term's rate, a contract created takes its amount out of the trading
 * balance, and the auto-renew flag of a contract can be changed; a custodial transfer moves an amount
 * from the trading balance into flexible savings or back; the withdrawal limits of flexible savings
 * are the user's balance in it, priced in the asked currency.
 */
class SavingsArea(state: BackendState) : Area("nabu-api") {

    private val seed = state.seed("savings")
    private val rewardRates = state.seed("balances").getValue("rewardRates")
    private val precision: Map<String, Int> = state.seed("balances").getValue("currencies").jsonArray
        .associate { it.jsonObject.getValue("symbol").jsonPrimitive.content to it.jsonObject.getValue("precision").jsonPrimitive.int }
    private val holdings = Holdings.of(state)
    private val prices = state.seed("balances").getValue("prices").jsonObject

    private class Contract(
        val id: String,
        val email: String,
        val currency: String,
        val principal: BigDecimal,
        val maturityValue: Int,
        val maturityUnit: String,
        val boostRate: Double,
        val fundingSource: String,
        @Volatile var autoRenew: Boolean,
        val startedAt: Instant,
    )

    private val contracts = CopyOnWriteArrayList(
        seed["contracts"]?.jsonArray.orEmpty().map { it.jsonObject }.map { c ->
            val maturity = c.getValue("maturity").jsonObject
            Contract(
                id = c.getValue("id").jsonPrimitive.content,
                email = c.getValue("email").jsonPrimitive.content,
                currency = c.getValue("currency").jsonPrimitive.content,
                principal = BigDecimal(c.getValue("principal").jsonPrimitive.content),
                maturityValue = maturity.getValue("value").jsonPrimitive.int,
                maturityUnit = maturity.getValue("unit").jsonPrimitive.content,
                boostRate = c.getValue("boostRate").jsonPrimitive.double,
                fundingSource = c.getValue("fundingSource").jsonPrimitive.content,
                autoRenew = c.getValue("autoRenew").jsonPrimitive.boolean,
                startedAt = Instant.parse(c.getValue("startedAt").jsonPrimitive.content),
            )
        }
    )

    /** Balances of the staking and active rewards products: product → email → ticker → minor units. */
    private val earnBalances = ConcurrentHashMap<String, ConcurrentHashMap<String, MutableMap<String, BigInteger>>>().apply {
        seed["earnBalances"]?.jsonObject.orEmpty().forEach { (product, byEmail) ->
            getOrPut(product) { ConcurrentHashMap() }.putAll(
                byEmail.jsonObject.map { (email, held) ->
                    email.lowercase() to ConcurrentHashMap(held.jsonObject.mapValues { BigInteger(it.value.jsonPrimitive.content) })
                }
            )
        }
    }

    override fun route(call: Call): MockResponse? {
        call.match("GET", "v1/fixed-term-savings/configuration")?.let {
            return ok(buildJsonObject { put("assets", seed.getValue("fixedTerm")) })
        }
        call.match("GET", "v1/rates")?.let {
            return ok(buildJsonObject { put("rates", rewardRates) })
        }
        call.match("GET", "v1/earn/rates")?.let {
            val product = requireNotNull(call.query("product")) { "product is required" }
            return ok(buildJsonObject { put("rates", seed.getValue("earnRates").jsonObject[product] ?: JsonObject(emptyMap())) })
        }
        call.match("GET", "v1/earn/accounts")?.let { return earnAccounts(call) }
        call.match("GET", "v1/limits")?.let { return limits(call) }
        call.match("GET", "v1/fixed-term-savings")?.let { return contractsPage(call) }
        call.match("POST", "v1/fixed-term-savings/preview")?.let { return preview(call) }
        call.match("POST", "v1/fixed-term-savings")?.let { return create(call) }
        call.match("POST", "custodial/transfer")?.let { return transfer(call) }
        call.match("GET", "v1/fixed-term-savings/{id}")?.let { params ->
            val user = call.user ?: return unauthorized()
            val contract = contracts.firstOrNull { it.id == params["id"] && it.email == user.email }
                ?: return error(404, "NOT_FOUND", "No contract ${params["id"]}")
            return ok(contract.toJson())
        }
        call.match("PUT", "v1/fixed-term-savings/{id}/auto-renew")?.let { params ->
            val user = call.user ?: return unauthorized()
            val contract = contracts.firstOrNull { it.id == params["id"] && it.email == user.email }
                ?: return error(404, "NOT_FOUND", "No contract ${params["id"]}")
            contract.autoRenew = call.json().getValue("autoRenew").jsonPrimitive.boolean
            return ok(contract.toJson())
        }
        return null
    }

    private fun earnAccounts(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val product = requireNotNull(call.query("product")) { "product is required" }
        val rates = seed.getValue("earnRates").jsonObject[product]?.jsonObject.orEmpty()
        return ok(buildJsonObject {
            put("accounts", buildJsonArray {
                earnBalances[product]?.get(user.email.lowercase()).orEmpty().forEach { (ticker, amount) ->
                    add(buildJsonObject {
                        put("currency", ticker)
                        put("pot", "STANDARD")
                        put("rate", rates[ticker]?.jsonObject?.get("rate")?.jsonPrimitive?.double ?: 0.0)
                        putJsonObject("balance") { put("currency", ticker); put("value", amount.toString()) }
                        putJsonObject("available") { put("currency", ticker); put("value", amount.toString()) }
                    })
                }
            })
        })
    }

    /** The term of [currency] on [value] [unit], or null when the product has no such term. */
    private fun term(currency: String, value: Int, unit: String): JsonObject? =
        seed.getValue("fixedTerm").jsonArray.map { it.jsonObject }
            .firstOrNull { it.getValue("currency").jsonPrimitive.content == currency }
            ?.getValue("terms")?.jsonArray?.map { it.jsonObject }
            ?.firstOrNull {
                val maturity = it.getValue("maturity").jsonObject
                maturity.getValue("value").jsonPrimitive.int == value && maturity.getValue("unit").jsonPrimitive.content == unit
            }

    private fun days(value: Int, unit: String): Long = when (unit) {
        "MONTH" -> value * 30L
        "YEAR" -> value * 365L
        else -> value.toLong()
    }

    private fun preview(call: Call): MockResponse {
        call.user ?: return unauthorized()
        val body = call.json()
        val amount = body.getValue("amount").jsonObject
        val currency = amount.getValue("currency").jsonPrimitive.content
        val value = BigDecimal(amount.getValue("value").jsonPrimitive.content)
        val maturity = body.getValue("maturity").jsonObject
        val maturityValue = maturity.getValue("value").jsonPrimitive.int
        val unit = maturity.getValue("unit").jsonPrimitive.content
        val term = term(currency, maturityValue, unit)
            ?: return error(400, "BAD_REQUEST", "No $maturityValue $unit term for $currency")
        val rate = term.getValue("rate").jsonPrimitive.double
        val start = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        val interest = interest(value, rate, days(maturityValue, unit), currency)
        return ok(buildJsonObject {
            put("amount", money(currency, value))
            put("maturity", maturity)
            put("boostRate", term.getValue("boostRate").jsonPrimitive.double)
            put("rate", rate)
            put("startDate", start.toString())
            put("maturityDate", start.plus(days(maturityValue, unit), ChronoUnit.DAYS).toString())
            put("estimatedInterest", money(currency, interest))
            put("estimatedTotal", money(currency, value + interest))
        })
    }

    private fun create(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val body = call.json()
        val amount = body.getValue("amount").jsonObject
        val currency = amount.getValue("currency").jsonPrimitive.content
        val value = BigDecimal(amount.getValue("value").jsonPrimitive.content)
        val maturity = body.getValue("maturity").jsonObject
        val maturityValue = maturity.getValue("value").jsonPrimitive.int
        val unit = maturity.getValue("unit").jsonPrimitive.content
        val term = term(currency, maturityValue, unit)
            ?: return error(400, "BAD_REQUEST", "No $maturityValue $unit term for $currency")
        if (value.signum() <= 0) return error(400, "BAD_REQUEST", "The amount must be positive")
        val fundingSource = body["fundingSource"]?.jsonPrimitive?.content ?: "TRADING"
        val minor = value.movePointRight(precision[currency] ?: 0).toBigIntegerExact()
        try {
            if (fundingSource == "PASSIVE_REWARDS") {
                holdings.of(user.email).rewards.compute(currency) { _, held ->
                    val next = (held ?: BigInteger.ZERO) - minor
                    require(next.signum() >= 0) { "Insufficient $currency balance" }
                    next
                }
            } else {
                holdings.move(user.email, currency, minor.negate())
            }
        } catch (e: IllegalArgumentException) {
            return error(409, "INSUFFICIENT_BALANCE", e.message ?: "Insufficient balance")
        }
        val contract = Contract(
            id = UUID.randomUUID().toString(),
            email = user.email,
            currency = currency,
            principal = value,
            maturityValue = maturityValue,
            maturityUnit = unit,
            boostRate = term.getValue("boostRate").jsonPrimitive.double,
            fundingSource = fundingSource,
            autoRenew = body["autoRenew"]?.jsonPrimitive?.boolean ?: false,
            startedAt = Instant.now().truncatedTo(ChronoUnit.SECONDS),
        )
        contracts += contract
        return ok(contract.toJson())
    }

    /** The most of each flexible savings balance the user may withdraw: all of it, in the `currency` asked. */
    private fun limits(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val fiat = call.query("currency") ?: "USD"
        val held = holdings.of(user.email).rewards
        return ok(buildJsonObject {
            putJsonObject("limits") {
                rewardRates.jsonObject.keys.filter { call.query("ccy") == null || it == call.query("ccy") }.forEach { ticker ->
                    val price = prices[fiat]?.jsonObject?.get(ticker)?.jsonPrimitive?.content?.let(::BigDecimal) ?: BigDecimal.ZERO
                    val amount = BigDecimal(held[ticker] ?: BigInteger.ZERO).movePointLeft(precision[ticker] ?: 0)
                    putJsonObject(ticker) {
                        put("currency", fiat)
                        put("lockUpDuration", 0)
                        put("maxWithdrawalAmount", (amount * price).setScale(2, RoundingMode.DOWN).toPlainString())
                        put("minDepositAmount", "0")
                    }
                }
            }
        })
    }

    /** Moves an amount from the user's trading balance (SIMPLEBUY) into flexible savings (SAVINGS), or back. */
    private fun transfer(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val body = call.json()
        val currency = body.getValue("currency").jsonPrimitive.content
        val minor = BigInteger(body.getValue("amount").jsonPrimitive.content)
        if (minor.signum() <= 0) return error(400, "BAD_REQUEST", "The amount must be positive")
        val origin = body.getValue("origin").jsonPrimitive.content
        val destination = body.getValue("destination").jsonPrimitive.content
        val rewards = holdings.of(user.email).rewards
        try {
            when (origin to destination) {
                "SIMPLEBUY" to "SAVINGS" -> {
                    holdings.move(user.email, currency, minor.negate())
                    rewards.merge(currency, minor, BigInteger::add)
                }
                "SAVINGS" to "SIMPLEBUY" -> {
                    rewards.compute(currency) { _, held ->
                        ((held ?: BigInteger.ZERO) - minor).also { require(it.signum() >= 0) { "Insufficient $currency savings balance" } }
                    }
                    holdings.move(user.email, currency, minor)
                }
                else -> return error(400, "BAD_REQUEST", "No transfer from $origin to $destination")
            }
        } catch (e: IllegalArgumentException) {
            return error(409, "INSUFFICIENT_BALANCE", e.message ?: "Insufficient balance")
        }
        return ok(body)
    }

    private fun contractsPage(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val ccy = call.query("ccy")
        val status = call.query("status")
        val limit = call.query("limit")?.toInt() ?: 50
        val mine = contracts.filter { it.email == user.email && (ccy == null || it.currency == ccy) && (status == null || status == "ACTIVE") }
        val from = call.query("afterId")?.let { after -> mine.indexOfFirst { it.id == after } + 1 } ?: 0
        val page = mine.drop(from).take(limit)
        return ok(buildJsonObject {
            put("items", buildJsonArray { page.forEach { add(it.toJson()) } })
            if (from + page.size < mine.size) putJsonObject("next") { put("afterId", page.last().id) }
        })
    }

    private fun interest(value: BigDecimal, ratePercent: Double, days: Long, currency: String): BigDecimal =
        (value * BigDecimal.valueOf(ratePercent) * BigDecimal.valueOf(days))
            .divide(BigDecimal(36500), precision[currency] ?: 8, RoundingMode.DOWN)
            .stripTrailingZeros()

    private fun money(currency: String, value: BigDecimal) = buildJsonObject {
        put("currency", currency)
        put("value", value.stripTrailingZeros().toPlainString())
    }

    private fun Contract.toJson() = buildJsonObject {
        val days = days(maturityValue, maturityUnit)
        val rate = term(currency, maturityValue, maturityUnit)?.get("rate")?.jsonPrimitive?.double ?: 0.0
        val elapsed = ChronoUnit.DAYS.between(startedAt, Instant.now()).coerceIn(0, days)
        put("contractId", id)
        put("currency", currency)
        put("fundingSource", fundingSource)
        put("autoRenew", autoRenew)
        put("status", "ACTIVE")
        put("startedAt", startedAt.toString())
        putJsonObject("currentTerm") {
            put("id", "$id-1")
            put("sequence", 1)
            put("principal", money(currency, principal))
            put("balance", money(currency, principal + interest(principal, rate, elapsed, currency)))
            put("boostRate", boostRate)
            putJsonObject("maturity") { put("value", maturityValue); put("unit", maturityUnit) }
            put("startDate", startedAt.toString())
            put("maturityDate", startedAt.plus(days, ChronoUnit.DAYS).toString())
            put("status", "ACTIVE")
        }
        put("previousTerms", buildJsonArray {})
    }

    private val JsonObject.email: String get() = getValue("email").jsonPrimitive.content
}
