package piuk.blockchain.android.backend

import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the VIP prompt on the self-custody service (`wallet-pubkey`), for the wallet whose
 * guid and shared key hash to the request's credentials: `vip/modal` tells whether to show the
 * prompt (to the whales of `vip.json` that have not answered it yet), `vip/modal/response` stores
 * the answer (DISPLAYED, ACCEPTED or REJECTED; any other is refused).
 */
class VipArea(state: BackendState, private val walletArea: WalletArea) : Area("wallet-pubkey") {

    private val whales = state.seed("vip").getValue("whales").jsonArray.map { it.jsonPrimitive.content }.toSet()

    /** email → the user's answers to the prompt, in order. */
    val responses = ConcurrentHashMap<String, MutableList<String>>()

    override fun route(call: Call): MockResponse? {
        call.match("POST", "vip/modal")?.let { return display(call) }
        call.match("POST", "vip/modal/response")?.let { return respond(call) }
        return null
    }

    private fun emailOf(call: Call): String? {
        val auth = call.json()["auth"]?.jsonObject ?: return null
        return walletArea.allWallets().firstOrNull {
            sha256(it.guid) == auth["guidHash"]?.jsonPrimitive?.contentOrNull &&
                sha256(it.sharedKey) == auth["sharedKeyHash"]?.jsonPrimitive?.contentOrNull
        }?.email
    }

    private fun display(call: Call): MockResponse {
        val email = emailOf(call) ?: return unauthorized()
        return ok(buildJsonObject { put("shouldDisplay", email in whales && responses[email].isNullOrEmpty()) })
    }

    private fun respond(call: Call): MockResponse {
        val email = emailOf(call) ?: return unauthorized()
        val response = call.json()["response"]?.jsonPrimitive?.contentOrNull
        if (response !in setOf("DISPLAYED", "ACCEPTED", "REJECTED")) {
            return error(400, "BAD_REQUEST", "Unknown response $response")
        }
        if (email !in whales) return error(403, "NOT_VIP", "The VIP programme is by invitation")
        responses.getOrPut(email) { mutableListOf() }.add(response!!)
        return display(call)
    }

    private fun sha256(input: String): String =
        MessageDigest.getInstance("SHA-256").digest(input.toByteArray()).joinToString("") { "%02x".format(it) }
}
