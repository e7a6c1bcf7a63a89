package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the custodial activity feed (`nabu-api`, `activity`, `activity/{id}`): the signed-in
 * user's transactions of `activity.json`, newest first, a page at a time after a given one, narrowed
 * to a currency, the pending ones, a search (id or ticker) or categories. Each comes with its value
 * in the display currency asked for, at today's price of what it received (or sent).
 */
class ActivityArea(state: BackendState) : Area("nabu-api") {

    private val seed = state.seed("activity")
    private val pageSize = seed.getValue("pageSize").jsonPrimitive.int
    private val activity = seed.getValue("activity").jsonObject.mapValues { (_, list) ->
        list.jsonArray.map { it.jsonObject }.sortedByDescending { it.text("createdAt") }
    }
    private val prices = state.seed("balances").getValue("prices").jsonObject

    override fun route(call: Call): MockResponse? {
        call.match("GET", "activity")?.let { return page(call) }
        call.match("GET", "activity/{id}")?.let { params ->
            val user = call.user ?: return unauthorized()
            val display = requireNotNull(call.query("displayCurrency")) { "displayCurrency is required" }
            val item = of(user).firstOrNull { it.text("id") == params.getValue("id") }
                ?: return error(404, "NOT_FOUND", "No such transaction")
            return ok(item.withDisplayAmount(display))
        }
        return null
    }

    private fun page(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val display = requireNotNull(call.query("displayCurrency")) { "displayCurrency is required" }
        val currency = call.query("currency")
        val search = call.query("search")?.lowercase()?.takeIf { it.isNotBlank() }
        val categories = call.query("categories")?.split(',')?.toSet()
        val matching = of(user).filter { item ->
            (currency == null || item.tickers().contains(currency)) &&
                (call.query("pendingOnly") != "true" || item.text("state") == "PENDING") &&
                (search == null || item.text("id")!!.lowercase().contains(search) || item.tickers().any { it.lowercase() == search }) &&
                (categories == null || item.text("category") in categories)
        }
        val start = call.query("afterId")?.let { after -> matching.indexOfFirst { it.text("id") == after } + 1 } ?: 0
        val page = matching.drop(start).take(pageSize)
        return ok(buildJsonObject {
            put("transactions", buildJsonArray { page.forEach { add(it.withDisplayAmount(display)) } })
            put("hasNext", start + page.size < matching.size)
        })
    }

    private fun of(user: JsonObject): List<JsonObject> = activity[user.text("email")].orEmpty()

    private fun JsonObject.tickers(): List<String> =
        listOfNotNull(this["send"]?.jsonObject?.text("symbol"), this["receive"]?.jsonObject?.text("symbol"))

    private fun JsonObject.withDisplayAmount(display: String): JsonObject {
        val amount = (this["receive"] ?: this["send"])!!.jsonObject
        val ticker = amount.text("symbol")!!
        val value = BigDecimal(amount.text("value"))
        val price = if (ticker == display) BigDecimal.ONE else price(ticker, display)
        return JsonObject(
            this + ("displayCurrencyAmount" to buildJsonObject {
                put("symbol", display)
                put("value", (value * (price ?: BigDecimal.ZERO)).setScale(2, RoundingMode.HALF_EVEN).toPlainString())
            })
        )
    }

    /** The price of one [ticker] in [display]: a crypto's seeded price, or a fiat's through BTC's prices in both. */
    private fun price(ticker: String, display: String): BigDecimal? =
        prices[display]?.jsonObject?.get(ticker)?.jsonPrimitive?.contentOrNull?.toBigDecimal()
            ?: run {
                val btcInDisplay = prices[display]?.jsonObject?.get("BTC")?.jsonPrimitive?.contentOrNull?.toBigDecimal() ?: return null
                val btcInTicker = prices[ticker]?.jsonObject?.get("BTC")?.jsonPrimitive?.contentOrNull?.toBigDecimal() ?: return null
                btcInDisplay.divide(btcInTicker, java.math.MathContext.DECIMAL64)
            }

    private fun JsonObject.text(key: String): String? = this[key]?.jsonPrimitive?.contentOrNull
}
