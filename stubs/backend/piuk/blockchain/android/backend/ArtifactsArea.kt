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
 * (`artifacts/networks`, and as the network configuration, `network-config`, with `configOnlyNetworks`), the NFTs and ordinals of the wallet whose guid and shared key hash to the
 * request's credentials, seeded or created since (`artifacts`, seeded per email in `nfts.json`; a
 * wallet with none gets an empty list). The seeded artifacts have no picture (an empty image URL): the app draws none.
 */
class ArtifactsArea(state: BackendState, private val walletArea: WalletArea) : Area("wallet-pubkey") {

    private val seed = state.seed("nfts")
    private val networks = seed.getValue("networks").jsonArray

    /** The networks of the configuration that hold no artifacts (`configOnlyNetworks`). */
    private val configOnly = seed["configOnlyNetworks"]?.jsonArray.orEmpty()

    /** email → its accounts with their artifacts. */
    private val artifacts: Map<String, JsonArray> = seed.getValue("artifacts").jsonObject.mapValues { it.value.jsonArray }

    override fun route(call: Call): MockResponse? {
        call.match("GET", "artifacts/networks")?.let {
            return ok(buildJsonObject { put("networks", networks) })
        }
        call.match("GET", "network-config")?.let {
            return ok(buildJsonObject {
                put("networks", buildJsonArray {
                    (networks + configOnly).forEach { network ->
                        val n = network.jsonObject
                        add(buildJsonObject {
                            listOf("networkTicker", "name", "shortName", "type", "curve", "coinType", "purpose", "explorerUrl", "logoUrl")
                                .forEach { key -> put(key, n.getValue(key)) }
                            put("nativeAsset", n.getValue("nativeAssetTicker"))
                            n["chainId"]?.let { put("chainId", it) }
                        })
                    }
                })
            })
        }
        call.match("POST", "artifacts")?.let { return artifactsOf(call) }
        return null
    }

    private fun artifactsOf(call: Call): MockResponse {
        val auth = requireNotNull(call.json()["auth"]?.jsonObject) { "auth is required" }
        val wallet = walletArea.allWallets().firstOrNull {
            sha256(it.guid) == auth["guidHash"]?.jsonPrimitive?.contentOrNull &&
                sha256(it.sharedKey) == auth["sharedKeyHash"]?.jsonPrimitive?.contentOrNull
        } ?: return unauthorized()
        return ok(buildJsonObject {
            put("results", wallet.email?.let(artifacts::get) ?: JsonArray(emptyList()))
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
