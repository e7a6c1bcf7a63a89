package piuk.blockchain.android.backend

import java.security.MessageDigest
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the self-custody artifacts service (`wallet-pubkey`): the networks it reads
 * (`artifacts/networks`), the NFTs and ordinals of the wallet whose guid and shared key hash to the
 * request's credentials (`artifacts`, seeded per email in `nfts.json`; a wallet with none gets an
 * empty list). The seeded artifacts have no picture (an empty image URL): the app draws none.
 */
class ArtifactsArea(state: BackendState) : Area("wallet-pubkey") {

    private val seed = state.seed("nfts")
    private val networks = seed.getValue("networks").jsonArray

    /** email → its accounts with their artifacts. */
    private val artifacts: Map<String, JsonArray> = seed.getValue("artifacts").jsonObject.mapValues { it.value.jsonArray }

    private val wallets: Map<Pair<String, String>, String> =
        state.seed("wallet").getValue("wallets").jsonArray.map { it.jsonObject }.mapNotNull { wallet ->
            val email = wallet["email"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
            (sha256(wallet.getValue("guid").jsonPrimitive.content) to sha256(wallet.getValue("sharedKey").jsonPrimitive.content)) to email
        }.toMap()

    override fun route(call: Call): MockResponse? {
        call.match("GET", "artifacts/networks")?.let {
            return ok(buildJsonObject { put("networks", networks) })
        }
        call.match("POST", "artifacts")?.let { return artifactsOf(call) }
        return null
    }

    private fun artifactsOf(call: Call): MockResponse {
        val auth = requireNotNull(call.json()["auth"]?.jsonObject) { "auth is required" }
        val email = wallets[
            auth["guidHash"]?.jsonPrimitive?.contentOrNull to auth["sharedKeyHash"]?.jsonPrimitive?.contentOrNull
        ] ?: return unauthorized()
        return ok(buildJsonObject {
            put("results", artifacts[email] ?: JsonArray(emptyList()))
            put("networks", buildJsonArray {
                networks.forEach { network ->
                    add(buildJsonObject {
                        put("ticker", network.jsonObject.getValue("networkTicker"))
                        put("success", true)
                    })
                }
            })
        })
    }

    private fun sha256(input: String): String =
        MessageDigest.getInstance("SHA-256").digest(input.toByteArray()).joinToString("") { "%02x".format(it) }
}
