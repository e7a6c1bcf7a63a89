package piuk.blockchain.android.backend

import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Receive addresses, one per account, made the first time an account's address is asked for and
 * kept from then on. The custodial trading accounts' deposit addresses are the signed-in user's
 * (`nabu-api`); the DeFi accounts' addresses are the wallet's (`wallet-pubkey`, keyed by the
 * hashes of its credentials).
 */
class ReceiveAddresses {
    private val random = SecureRandom()
    private val byAccount = ConcurrentHashMap<String, String>()

    fun of(owner: String, ticker: String, account: String): String =
        byAccount.getOrPut("$owner/$ticker/$account") { newAddress(ticker) }

    /** The owner of an address made here (the hashed guid of a DeFi account's wallet), if any. */
    /** The owner an address was made for (the wallet's guid hash for a DeFi account), or null. */
    fun ownerOf(address: String): String? =
        byAccount.entries.firstOrNull { it.value.equals(address, ignoreCase = true) }?.key?.substringBefore('/')

    private fun newAddress(ticker: String): String {
        fun hex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        return when (ticker) {
            "BTC" -> "bc1q" + hex(19)
            "ADA" -> "addr1q" + hex(28)
            else -> "0x" + hex(20)
        }
    }

    companion object {
        private val byState = java.util.WeakHashMap<BackendState, ReceiveAddresses>()

        @Synchronized
        fun of(state: BackendState): ReceiveAddresses = byState.getOrPut(state) { ReceiveAddresses() }
    }
}

/**
 * Stand-in for the main backend's endpoints of the transactions part (`nabu-api`): deposit
 * addresses, and the payment methods the user may use (`paymentmethods.json`), of the currency
 * asked for.
 */
class TransactionsArea(state: BackendState) : Area("nabu-api") {

    private val addresses = ReceiveAddresses.of(state)
    private val paymentMethods = state.seed("paymentmethods").getValue("paymentMethods").jsonArray

    override fun route(call: Call): MockResponse? {
        call.match("GET", "payments/deposit/address/{currency}")?.let { return depositAddress(call, it.getValue("currency")) }
        call.match("GET", "eligible/payment-methods")?.let { return eligiblePaymentMethods(call) }
        return null
    }

    private fun depositAddress(call: Call, currency: String): MockResponse {
        val user = call.user ?: return unauthorized()
        return ok(buildJsonObject {
            put("currency", currency)
            put("address", addresses.of(user.email, currency, "Trading"))
        })
    }

    private fun eligiblePaymentMethods(call: Call): MockResponse {
        if (call.user == null) return unauthorized()
        val currency = call.query("currency")
        return ok(JsonArray(paymentMethods.filter { currency == null || it.jsonObject.getValue("currency").jsonPrimitive.content == currency }))
    }

    private val JsonObject.email: String get() = getValue("email").jsonPrimitive.content
}

/** Stand-in for the self-custody service's receive addresses (`wallet-pubkey`). */
class SelfCustodyAddressArea(state: BackendState) : Area("wallet-pubkey") {

    private val addresses = ReceiveAddresses.of(state)

    override fun route(call: Call): MockResponse? {
        call.match("POST", "address")?.let { return address(call) }
        return null
    }

    private fun address(call: Call): MockResponse {
        val body = call.json()
        val auth = requireNotNull(body["auth"]?.jsonObject) { "auth is required" }
        val guidHash = auth["guidHash"]?.jsonPrimitive?.contentOrNull ?: return unauthorized()
        val ticker = requireNotNull(body["ticker"]?.jsonPrimitive?.contentOrNull) { "ticker is required" }
        val account = requireNotNull(body["account"]?.jsonPrimitive?.int) { "account is required" }
        return ok(buildJsonObject {
            put("currency", ticker)
            put("address", addresses.of(guidHash, ticker, account.toString()))
        })
    }
}
