package piuk.blockchain.android.backend

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the user's products on the main backend (`nabu-api`, `GET products`), from
 * `products.json` and the user's KYC state ([KycArea]): each product offered is enabled, except for a
 * sanctioned user (blocked, with the sanctions text) and, for the products that need KYC, a user whom
 * KYC has not verified (blocked for the tier). A signed-out call answers for the device's user, whose
 * KYC steps [KycArea] keeps. A product not offered is left out of the answer.
 */
class ProductsArea(private val state: BackendState, private val kyc: KycArea) : Area("nabu-api") {

    private val seed = state.seed("products")
    private val products = seed.getValue("products").jsonArray.map { it.jsonPrimitive.content }
    private val kycProducts = seed.getValue("kycProducts").jsonArray.map { it.jsonPrimitive.content }.toSet()
    private val sanctionsMessage = seed.getValue("sanctionsMessage").jsonPrimitive.content

    /** Ids of the users whom sanctions block. */
    val sanctionedUsers: MutableSet<String> =
        ConcurrentHashMap.newKeySet<String>().apply { addAll(seed.getValue("sanctionedUsers").jsonArray.map { it.jsonPrimitive.content }) }

    override fun route(call: Call): MockResponse? {
        call.match("GET", "products")?.let { return products(call) }
        return null
    }

    private fun products(call: Call): MockResponse {
        // A signed-out call is the device's user's, as its KYC steps are ([KycArea]).
        val id = call.user?.getValue("id")?.jsonPrimitive?.content ?: KycArea.DEVICE_USER
        return ok(
            buildJsonObject {
                products.forEach { product ->
                    val reason = when {
                        id in sanctionedUsers -> "SANCTIONS"
                        product in kycProducts && !kyc.isVerified(id) -> "INSUFFICIENT_TIER"
                        else -> null
                    }
                    putJsonObject(product) {
                        put("enabled", reason == null)
                        if (reason != null) {
                            putJsonObject("reasonNotEligible") {
                                put("reason", reason)
                                if (reason == "SANCTIONS") put("message", sanctionsMessage)
                            }
                        }
                    }
                }
            }
        )
    }
}
