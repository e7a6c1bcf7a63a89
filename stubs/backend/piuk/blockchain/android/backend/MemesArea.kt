package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.MathContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the backend's buy pairs and price history (`nabu-api`), for the memes tab: the pairs
 * of `balances.json` (`simple-buy/pairs`), a past price (`price/index` with
 * `time`), the price of an asset with a market cap (`price/index`, the cap with it), and the day's
 * series of prices from any start to today's (`price/index-series`). Other current prices are left
 * to [BalancesArea].
 */
class MemesArea(state: BackendState) : Area("nabu-api") {

    private val seed = state.seed("balances")
    private val prices = seed.getValue("prices").jsonObject
    private val pricesDayAgo = seed["prices24hAgo"]?.jsonObject ?: JsonObject(emptyMap())
    private val marketCaps = seed["marketCaps"]?.jsonObject ?: JsonObject(emptyMap())
    private val history = seed["pricesHistory"]?.jsonObject ?: JsonObject(emptyMap())

    override fun route(call: Call): MockResponse? {
        call.match("GET", "simple-buy/pairs")?.let {
            return ok(buildJsonObject {
                put("pairs", buildJsonArray {
                    seed["buyPairs"]?.jsonArray?.forEach { add(buildJsonObject { put("pair", it.jsonPrimitive.content) }) }
                })
            })
        }
        call.match("GET", "price/index")?.let {
            val base = requireNotNull(call.query("base")) { "base is required" }
            val quote = requireNotNull(call.query("quote")) { "quote is required" }
            val cap = marketCaps[quote]?.jsonObject?.get(base)?.jsonPrimitive?.contentOrNull
            val time = call.query("time")?.toLongOrNull()
                ?: if (cap != null) System.currentTimeMillis() / 1000 else return null
            val price = priceAt(base, quote, time) ?: return error(404, "NOT_FOUND", "No price of $base in $quote")
            return ok(buildJsonObject {
                put("base", base)
                put("quote", quote)
                put("price", price.toPlainString())
                cap?.let { put("marketCap", it) }
            })
        }
        call.match("GET", "price/index-series")?.let {
            val base = requireNotNull(call.query("base")) { "base is required" }
            val quote = requireNotNull(call.query("quote")) { "quote is required" }
            val start = requireNotNull(call.query("start")?.toLongOrNull()) { "start is required" }
            val scale = requireNotNull(call.query("scale")?.toLongOrNull()?.takeIf { s -> s > 0 }) { "scale is required" }
            val now = System.currentTimeMillis() / 1000
            if (current(base, quote) == null) return error(404, "NOT_FOUND", "No price of $base in $quote")
            return ok(buildJsonArray {
                generateSequence(start) { t -> (t + scale).takeIf { it <= now } }.forEach { t ->
                    add(buildJsonObject { put("timestamp", t); put("price", priceAt(base, quote, t)!!.toDouble()) })
                }
            })
        }
        return null
    }

    private fun current(base: String, quote: String): BigDecimal? =
        prices[quote]?.jsonObject?.get(base)?.jsonPrimitive?.contentOrNull?.toBigDecimal()

    /**
     * The price at [time]: moving in a straight line between the seeded past prices (a day ago from
     * `prices24hAgo`, older ones from `pricesHistory`, by days ago) and today's; the oldest one seeded
     * before that, today's where none is.
     */
    private fun priceAt(base: String, quote: String, time: Long): BigDecimal? {
        val now = current(base, quote) ?: return null
        val points = listOf(0L to now) +
            listOfNotNull(pricesDayAgo[quote]?.jsonObject?.get(base)?.jsonPrimitive?.contentOrNull?.let { DAY to it.toBigDecimal() }) +
            history[quote]?.jsonObject?.get(base)?.jsonObject?.map { (days, price) ->
                days.toLong() * DAY to price.jsonPrimitive.content.toBigDecimal()
            }.orEmpty().sortedBy { it.first }
        val age = (System.currentTimeMillis() / 1000 - time).coerceAtLeast(0)
        val (olderAge, older) = points.firstOrNull { it.first >= age } ?: return points.last().second
        val (newerAge, newer) = points.last { it.first <= age }
        if (olderAge == newerAge) return older
        return newer + (older - newer) * BigDecimal(age - newerAge).divide(BigDecimal(olderAge - newerAge), MathContext.DECIMAL64)
    }

    private companion object {
        const val DAY = 24 * 60 * 60L
    }
}
