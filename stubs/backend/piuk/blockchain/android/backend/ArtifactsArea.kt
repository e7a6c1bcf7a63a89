package piuk.blockchain.android.backend

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import javax.imageio.ImageIO
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

/**
 * Stand-in for the self-custody artifacts service (`wallet-pubkey`): the networks it reads
 * (`artifacts/networks`), the NFTs and ordinals of the wallet whose guid and shared key hash to the
 * request's credentials (`artifacts`, seeded per email in `nfts.json`; a wallet with none gets an
 * empty list), and each artifact's picture, a square of its seeded colour (`artifacts/image/{n}`).
 */
class ArtifactsArea(state: BackendState) : Area("wallet-pubkey") {

    private val seed = state.seed("nfts")
    private val networks = seed.getValue("networks").jsonArray

    /** email → its accounts with their artifacts, each artifact carrying its picture's colour. */
    private val artifacts: Map<String, JsonArray> = seed.getValue("artifacts").jsonObject.mapValues { it.value.jsonArray }

    private val colours: List<String> = artifacts.values.flatMap { results ->
        results.flatMap { result -> result.jsonObject.getValue("artifacts").jsonArray.map { it.jsonObject.colour } }
    }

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
        call.match("GET", "artifacts/image/{n}")?.let { params ->
            val colour = params.getValue("n").toIntOrNull()?.let(colours::getOrNull)
                ?: return error(404, "NOT_FOUND", "No such picture")
            return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(square(colour)))
        }
        return null
    }

    private fun artifactsOf(call: Call): MockResponse {
        val auth = requireNotNull(call.json()["auth"]?.jsonObject) { "auth is required" }
        val email = wallets[
            auth["guidHash"]?.jsonPrimitive?.contentOrNull to auth["sharedKeyHash"]?.jsonPrimitive?.contentOrNull
        ] ?: return unauthorized()
        val host = call.headers["Host"]
        return ok(buildJsonObject {
            put("results", buildJsonArray {
                artifacts[email].orEmpty().forEach { result ->
                    add(buildJsonObject {
                        put("account", result.jsonObject.getValue("account"))
                        put("artifacts", buildJsonArray {
                            result.jsonObject.getValue("artifacts").jsonArray.forEach { artifact ->
                                val fields = artifact.jsonObject.filterKeys { it != "color" }
                                add(JsonObject(fields + ("imageUrl" to kotlinx.serialization.json.JsonPrimitive(
                                    "http://$host/wallet-pubkey/artifacts/image/${colours.indexOf(artifact.jsonObject.colour)}"
                                ))))
                            }
                        })
                    })
                }
            })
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

    private val JsonObject.colour: String get() = getValue("color").jsonPrimitive.content

    private fun square(colour: String): ByteArray {
        val image = BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color.decode(colour); fillRect(0, 0, SIZE, SIZE); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun sha256(input: String): String =
        MessageDigest.getInstance("SHA-256").digest(input.toByteArray()).joinToString("") { "%02x".format(it) }

    private companion object {
        const val SIZE = 64
    }
}
