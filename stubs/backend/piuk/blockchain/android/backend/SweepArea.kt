package piuk.blockchain.android.backend

import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the sweep of a wallet's old addresses on the self-custody service (`wallet-pubkey`),
 * from `sweep.json` (per kind, IMPORTED or SOL_LEGACY, and email), for the wallet whose guid and
 * shared key hash to the request's credentials: `sweep/accounts` lists them with what they hold,
 * `sweep` moves what one holds into the wallet's DeFi account (index 0) of its currency in the
 * shared holdings, which the balances then show; an empty address fails, an unknown one is refused.
 */
class SweepArea(state: BackendState, private val walletArea: WalletArea) : Area("wallet-pubkey") {

    private class Old(val id: String, val address: String, val label: String, val ticker: String, @Volatile var amount: BigInteger)

    private val holdings = Holdings.of(state)

    /** kind → email → the old addresses. */
    private val old: Map<String, Map<String, List<Old>>> = state.seed("sweep").mapValues { (_, byEmail) ->
        byEmail.jsonObject.mapValues { (_, list) ->
            list.jsonArray.map { it.jsonObject }.map {
                fun f(k: String) = it.getValue(k).jsonPrimitive.content
                Old(f("id"), f("address"), f("label"), f("ticker"), f("amount").toBigInteger())
            }
        }
    }

    override fun route(call: Call): MockResponse? {
        call.match("POST", "sweep/accounts")?.let { return accounts(call) }
        call.match("POST", "sweep")?.let { return sweep(call) }
        return null
    }

    private fun emailOf(call: Call): String? {
        val auth = call.json()["auth"]?.jsonObject ?: return null
        return walletArea.allWallets().firstOrNull {
            sha256(it.guid) == auth["guidHash"]?.jsonPrimitive?.contentOrNull &&
                sha256(it.sharedKey) == auth["sharedKeyHash"]?.jsonPrimitive?.contentOrNull
        }?.email
    }

    private fun mine(call: Call, email: String): List<Old> =
        old[call.json()["kind"]?.jsonPrimitive?.contentOrNull]?.get(email).orEmpty()

    private fun accounts(call: Call): MockResponse {
        val email = emailOf(call) ?: return unauthorized()
        return ok(buildJsonObject {
            put("accounts", JsonArray(mine(call, email).map {
                buildJsonObject {
                    put("id", it.id); put("address", it.address); put("label", it.label)
                    put("ticker", it.ticker); put("amount", it.amount.toString())
                }
            }))
        })
    }

    private fun sweep(call: Call): MockResponse {
        val email = emailOf(call) ?: return unauthorized()
        val id = call.json()["id"]?.jsonPrimitive?.contentOrNull
        val account = mine(call, email).firstOrNull { it.id == id } ?: return error(404, "NOT_FOUND", "No address $id to sweep")
        synchronized(account) {
            if (account.amount.signum() <= 0) return ok(buildJsonObject { put("status", "FAILED") })
            val defi = holdings.of(email).defi
            val target = defi.firstOrNull { it.ticker == account.ticker && it.index == 0 }
                ?: Holdings.DefiAccount(account.ticker, 0, "DeFi Wallet", BigInteger.ZERO).also { defi += it }
            target.amount += account.amount
            account.amount = BigInteger.ZERO
        }
        return ok(buildJsonObject { put("status", "SUCCEEDED") })
    }

    private fun sha256(input: String): String =
        MessageDigest.getInstance("SHA-256").digest(input.toByteArray()).joinToString("") { "%02x".format(it) }
}
