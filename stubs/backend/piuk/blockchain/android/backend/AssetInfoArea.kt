package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the backend's asset details (`nabu-api`, `assets/info/{ticker}`): the description,
 * links, AI analysis and market stats seeded in `assetinfo.json`, and the news of a category
 * (`assets/news?category=`, newest first) seeded there. The stats' prices and values are
 * seeded in one currency and given in the one asked for at today's rate between the two (from the
 * prices of `balances.json`); supplies stay in the asset.
 */
class AssetInfoArea(state: BackendState) : Area("nabu-api") {

    private val seed = state.seed("assetinfo")
    private val seededCurrency = seed.getValue("currency").jsonPrimitive.content
    private val assets = seed.getValue("assets").jsonObject
    private val prices = state.seed("balances").getValue("prices").jsonObject

    override fun route(call: Call): MockResponse? {
        call.match("GET", "assets/news")?.let {
            val category = call.query("category") ?: return error(400, "BAD_REQUEST", "category is required")
            val articles = seed["news"]?.jsonObject?.get(category)?.jsonArray.orEmpty()
            return ok(JsonObject(mapOf("articles" to JsonArray(articles.sortedByDescending { it.jsonObject.getValue("date").jsonPrimitive.content }))))
        }
        val params = call.match("GET", "assets/info/{ticker}") ?: return null
        val ticker = params.getValue("ticker").uppercase()
        val currency = call.query("currency") ?: seededCurrency
        val info = assets[ticker]?.jsonObject ?: return error(404, "NOT_FOUND", "No details of $ticker")
        val rate = rate(ticker, currency) ?: return error(400, "BAD_REQUEST", "No price of $ticker in $currency")
        val stats = info["stats"]?.jsonObject?.let { stats ->
            JsonObject(
                stats.mapValues { (key, value) ->
                    if (key in FIAT_FIGURES) JsonPrimitive((value.jsonPrimitive.content.toBigDecimal() * rate).setScale(2, RoundingMode.HALF_EVEN).toPlainString()) else value
                }
            )
        }
        return ok(JsonObject(info.filterKeys { it != "stats" } + listOfNotNull(stats?.let { "stats" to it })))
    }

    /** How much one unit of the seeded currency is in [currency], by the asset's prices in both. */
    private fun rate(ticker: String, currency: String): BigDecimal? {
        if (currency == seededCurrency) return BigDecimal.ONE
        val seeded = price(ticker, seededCurrency) ?: return null
        val asked = price(ticker, currency) ?: return null
        return asked.divide(seeded, MathContext.DECIMAL64)
    }

    private fun price(ticker: String, currency: String): BigDecimal? =
        prices[currency]?.jsonObject?.get(ticker)?.jsonPrimitive?.contentOrNull?.toBigDecimal()

    private companion object {
        val FIAT_FIGURES = setOf(
            "marketCap", "fullyDilutedValuation", "totalVolume", "totalValueLocked", "high24h", "low24h", "ath", "atl"
        )
    }
}
