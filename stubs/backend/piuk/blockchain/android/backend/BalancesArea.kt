package piuk.blockchain.android.backend

import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * What each user holds, by email: custodial trading and rewards balances by ticker, and the DeFi
 * accounts of the user's wallet. Amounts are in each currency's smallest unit. Seeded by
 * `balances.json`; other areas move the balances (e.g. an order placed) through [move].
 */
class Holdings(seed: JsonObject) {

    class DefiAccount(val ticker: String, val index: Int, val name: String, @Volatile var amount: BigInteger)

    class Of(
        val trading: MutableMap<String, BigInteger> = ConcurrentHashMap(),
        val rewards: MutableMap<String, BigInteger> = ConcurrentHashMap(),
        val defi: MutableList<DefiAccount> = java.util.concurrent.CopyOnWriteArrayList(),
    )

    private val byEmail = ConcurrentHashMap<String, Of>()

    init {
        seed.getValue("holdings").jsonObject.forEach { (email, held) ->
            val of = of(email)
            fun amounts(key: String) = held.jsonObject[key]?.jsonObject.orEmpty()
                .mapValues { it.value.jsonPrimitive.content.toBigInteger() }
            of.trading.putAll(amounts("trading"))
            of.rewards.putAll(amounts("rewards"))
            held.jsonObject["defi"]?.jsonArray?.forEach {
                val account = it.jsonObject
                of.defi += DefiAccount(
                    ticker = account.getValue("ticker").jsonPrimitive.content,
                    index = account.getValue("index").jsonPrimitive.int,
                    name = account.getValue("name").jsonPrimitive.content,
                    amount = account.getValue("amount").jsonPrimitive.content.toBigInteger(),
                )
            }
        }
    }

    fun of(email: String): Of = byEmail.getOrPut(email.lowercase()) { Of() }

    /** Adds [delta] (negative to take) to the trading balance of [ticker]; fails below zero. */
    fun move(email: String, ticker: String, delta: BigInteger) {
        of(email).trading.compute(ticker) { _, held ->
            val next = (held ?: BigInteger.ZERO) + delta
            require(next.signum() >= 0) { "Insufficient $ticker balance" }
            next
        }
    }

    companion object {
        private val byState = java.util.WeakHashMap<BackendState, Holdings>()

        /** The one holdings of [state], shared by the areas that read them. */
        @Synchronized
        fun of(state: BackendState): Holdings = byState.getOrPut(state) { Holdings(state.seed("balances")) }
    }
}

/**
 * Stand-in for the backend's asset list, price index and custodial balances (`nabu-api`): the
 * currencies, asset categories and prices of `balances.json`, and the signed-in user's trading balances (unified
 * balances, category SIMPLEBUY) and rewards balances (flexible savings accounts) from [holdings].
 */
class BalancesArea(state: BackendState) : Area("nabu-api") {

    private val seed = state.seed("balances")
    val holdings = Holdings.of(state)
    private val prices = seed.getValue("prices").jsonObject
    private val rewardRates = seed.getValue("rewardRates").jsonObject

    override fun route(call: Call): MockResponse? {
        call.match("GET", "assets/currencies")?.let {
            return ok(buildJsonObject { put("currencies", seed.getValue("currencies")) })
        }
        call.match("GET", "assets/categories")?.let {
            return ok(buildJsonObject {
                put("categories", seed.getValue("assetCategories"))
                put("subCategories", seed.getValue("assetSubCategories"))
            })
        }
        call.match("GET", "price/index")?.let { return price(call) }
        call.match("GET", "accounts/unified/balances")?.let { return tradingBalances(call) }
        call.match("GET", "v1/flexible/accounts")?.let { return rewardsAccounts(call) }
        return null
    }

    private fun price(call: Call): MockResponse {
        val base = requireNotNull(call.query("base")) { "base is required" }
        val quote = requireNotNull(call.query("quote")) { "quote is required" }
        val price = prices[quote]?.jsonObject?.get(base)?.jsonPrimitive?.contentOrNull
            ?: return error(404, "NOT_FOUND", "No price of $base in $quote")
        return ok(buildJsonObject {
            put("base", base)
            put("quote", quote)
            put("price", price)
        })
    }

    private fun tradingBalances(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val category = call.query("category")
        val held = holdings.of(user.email)
        return ok(buildJsonObject {
            putJsonObject("balances") {
                if (category == null || category == "SIMPLEBUY") {
                    putJsonObject("SIMPLEBUY") {
                        putJsonObject("balances") {
                            held.trading.forEach { (ticker, amount) ->
                                putJsonObject(ticker) {
                                    putJsonObject("available") { put("symbol", ticker); put("amount", amount.toString()) }
                                    putJsonObject("withdrawable") { put("symbol", ticker); put("amount", amount.toString()) }
                                    putJsonObject("extras") {}
                                }
                            }
                        }
                        put("ux", JsonNull)
                    }
                }
            }
        })
    }

    private fun rewardsAccounts(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        return ok(buildJsonObject {
            put("accounts", buildJsonArray {
                holdings.of(user.email).rewards.forEach { (ticker, amount) ->
                    add(buildJsonObject {
                        put("currency", ticker)
                        put("pot", "STANDARD")
                        put("rate", rewardRates[ticker]?.jsonPrimitive?.doubleOrNull ?: 0.0)
                        putJsonObject("balance") { put("currency", ticker); put("value", amount.toString()) }
                        putJsonObject("available") { put("currency", ticker); put("value", amount.toString()) }
                        putJsonObject("pendingDeposits") { put("currency", ticker); put("value", "0") }
                    })
                }
            })
        })
    }

    private val JsonObject.email: String get() = getValue("email").jsonPrimitive.content
}

/**
 * Stand-in for the unified self-custody balance service (`wallet-pubkey`): the balances of the DeFi
 * accounts of the wallet whose guid and shared key hash to the request's credentials, from the
 * holdings of the wallet's email.
 */
class SelfCustodyBalancesArea(state: BackendState) : Area("wallet-pubkey") {

    private val holdings = Holdings.of(state)

    /** (SHA-256 of guid, SHA-256 of shared key) → email, for the seeded wallets. */
    private val wallets: Map<Pair<String, String>, String> =
        state.seed("wallet").getValue("wallets").jsonArray.map { it.jsonObject }.mapNotNull { wallet ->
            val email = wallet["email"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
            (sha256(wallet.getValue("guid").jsonPrimitive.content) to sha256(wallet.getValue("sharedKey").jsonPrimitive.content)) to email
        }.toMap()

    override fun route(call: Call): MockResponse? {
        call.match("POST", "balance")?.let { return balances(call) }
        return null
    }

    private fun balances(call: Call): MockResponse {
        val auth = requireNotNull(call.json()["auth"]?.jsonObject) { "auth is required" }
        val email = wallets[
            auth["guidHash"]?.jsonPrimitive?.contentOrNull to auth["sharedKeyHash"]?.jsonPrimitive?.contentOrNull
        ] ?: return unauthorized()
        return ok(buildJsonObject {
            put("currencies", buildJsonArray {
                holdings.of(email).defi.forEach { account ->
                    add(buildJsonObject {
                        put("ticker", account.ticker)
                        putJsonObject("account") { put("index", account.index); put("name", account.name) }
                        put("amount", account.amount.toString())
                    })
                }
            })
        })
    }

    private fun sha256(input: String): String =
        MessageDigest.getInstance("SHA-256").digest(input.toByteArray()).joinToString("") { "%02x".format(it) }
}
