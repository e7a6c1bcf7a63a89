package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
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
 * Stand-in for the DEX service (`nabu-api/dex`): the chains a product's DeFi deposits start from
 * (`dex.json`), quotes priced from the seeded prices of `balances.json` less the DEX's fee rate,
 * with the chain's network fee, and swaps from the signed-in user's DeFi account ([Holdings]): the
 * amount and the fee leave the account (refused above its balance), and the output is kept by its
 * transaction hash in [DexSwaps] for the product it was for to credit once.
 */
class DexArea(state: BackendState) : Area("nabu-api") {

    private val seed = state.seed("dex")
    private val balances = state.seed("balances")
    private val holdings = Holdings.of(state)
    private val swaps = DexSwaps.of(state)
    private val usdPrices = balances.getValue("prices").jsonObject.getValue("USD").jsonObject
    private val precision: Map<String, Int> = balances.getValue("currencies").jsonArray.associate {
        it.jsonObject.getValue("symbol").jsonPrimitive.content to it.jsonObject.getValue("precision").jsonPrimitive.int
    }
    private val feeRate = BigDecimal(seed.getValue("feeRate").jsonPrimitive.content)
    private val networkFees = seed.getValue("networkFees").jsonObject.mapValues { BigInteger(it.value.jsonPrimitive.content) }
    private val random = SecureRandom()

    override fun route(call: Call): MockResponse? {
        call.match("GET", "dex/chains")?.let {
            val chains = seed.getValue("chains").jsonObject[call.query("product")]?.jsonArray.orEmpty()
            return ok(buildJsonArray { chains.forEach { add(buildJsonObject { put("networkTicker", it.jsonPrimitive.content) }) } })
        }
        call.match("POST", "dex/quote")?.let { return priced(call.json())?.let { (output, fee) -> ok(quote(output, fee)) } ?: bad() }
        call.match("POST", "dex/swap")?.let { return swap(call) }
        return null
    }

    /** The output (major units) and the network fee (minor units of the source) of a request. */
    private fun priced(body: JsonObject): Pair<BigDecimal, BigInteger>? {
        val from = body.string("fromTicker")
        val to = body.string("toSymbol")
        val fromPrice = usdPrices[from]?.jsonPrimitive?.content?.let(::BigDecimal) ?: return null
        val toPrice = usdPrices[to]?.jsonPrimitive?.content?.let(::BigDecimal) ?: return null
        val amount = BigInteger(body.string("amount"))
        if (amount.signum() <= 0) return null
        val major = BigDecimal(amount, precision.getValue(from))
        val output = major.multiply(fromPrice).multiply(BigDecimal.ONE - feeRate)
            .divide(toPrice, precision.getValue(to), RoundingMode.DOWN)
        return output to (networkFees[body.string("toChain")] ?: BigInteger.ZERO)
    }

    private fun quote(output: BigDecimal, fee: BigInteger) = buildJsonObject {
        put("outputAmount", output.toPlainString())
        put("networkFee", fee.toString())
    }

    private fun swap(call: Call): MockResponse {
        val email = call.user?.getValue("email")?.jsonPrimitive?.content ?: return unauthorized()
        val body = call.json()
        val (output, fee) = priced(body) ?: return bad()
        val account = holdings.of(email).defi.firstOrNull {
            it.ticker == body.string("fromTicker") && it.index == body.getValue("fromAccountIndex").jsonPrimitive.int
        } ?: return error(404, "NO_ACCOUNT", "No DeFi account")
        val amount = BigInteger(body.string("amount"))
        synchronized(account) {
            if (amount + fee > account.amount) return error(400, "INSUFFICIENT_FUNDS", "The amount and the network fee are above the balance")
            account.amount -= amount + fee
        }
        val txHash = "0x" + ByteArray(32).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        swaps.record(txHash, DexSwaps.Swap(email, body.string("toSymbol"), output))
        return ok(buildJsonObject { put("txHash", txHash); put("outputAmount", output.toPlainString()) })
    }

    private fun bad() = error(400, "BAD_QUOTE", "No quote for this pair and amount")

    private fun JsonObject.string(key: String) = getValue(key).jsonPrimitive.content
}

/** The DEX swaps done, by transaction hash; the product a swap was for takes its output once. */
class DexSwaps {
    class Swap(val email: String, val symbol: String, val output: BigDecimal)

    private val done = ConcurrentHashMap<String, Swap>()

    fun record(txHash: String, swap: Swap) {
        done[txHash] = swap
    }

    /** The swap [txHash] of [email], taken so that it is credited only once; null if there is none. */
    fun claim(txHash: String, email: String): Swap? =
        done[txHash]?.takeIf { it.email == email }?.let { if (done.remove(txHash, it)) it else null }

    companion object {
        private val byState = java.util.WeakHashMap<BackendState, DexSwaps>()

        @Synchronized
        fun of(state: BackendState): DexSwaps = byState.getOrPut(state) { DexSwaps() }
    }
}
