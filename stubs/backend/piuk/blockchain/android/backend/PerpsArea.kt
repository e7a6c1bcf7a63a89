package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the perps service (`perps`): the providers, the markets of a provider and the account
 * summary of a wallet, from `seed/perps.json`. Mark prices move: each price is the seed price moved
 * by a step of a slow wave per [tick] (the clock's seconds unless a test sets it), and positions,
 * account value and unrealised PnL are worked out from the prices of the moment.
 */
class PerpsArea(state: BackendState) : Area("perps") {

    private val seed = state.seed("perps")
    private val markets: List<JsonObject> = seed.getValue("markets").jsonArray.map { it.jsonObject }
    private val accounts: JsonObject = seed.getValue("accounts").jsonObject

    /** The time step prices follow; the clock's seconds by default. */
    var tick: () -> Long = { System.currentTimeMillis() / 1000 }

    /** The mark price of [symbol] now: the seed price moved by up to ±2 % along a wave of [tick]. */
    fun markPrice(symbol: String): BigDecimal {
        val market = markets.first { it.string("symbol") == symbol }
        val base = BigDecimal(market.string("price"))
        val offset = symbol.sumOf { it.code }
        val move = BigDecimal(Math.sin((tick() + offset) / 30.0) * 0.02)
        return base.add(base.multiply(move), MathContext.DECIMAL64).setScale(base.scale(), RoundingMode.HALF_UP)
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

    private fun accountSummary(address: String): JsonObject {
        val account = accounts[address]?.jsonObject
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
}
