package piuk.blockchain.android.backend

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the user and the wealth programme on the main backend (`nabu-api`), from
 * `user.json`, `kyc.json` and `wealth.json`:
 * - `GET users/current`: the signed-in user, with their country, KYC state (verified when the KYC
 *   seed says so) and the `WEALTH` tag for the programme's members;
 * - `GET`/`PUT wealth/experiences/opt-in`: a member's opt-in to the exclusive experiences, stored
 *   per user; only members may opt in;
 * - `POST zendesk/auth`: a fresh token for the concierge chat, for members only.
 */
class WealthArea(private val state: BackendState) : Area("nabu-api") {

    private val seed = state.seed("wealth")
    private val members = seed.getValue("members").jsonArray.map { it.jsonPrimitive.content }.toSet()
    private val verifiedUsers = state.seed("kyc").getValue("verifiedUsers").jsonArray.map { it.jsonPrimitive.content }.toSet()

    /** User id → whether the user opted in to the experiences. */
    val optedIn = ConcurrentHashMap<String, Boolean>().apply {
        seed.getValue("optedIn").jsonArray.forEach { put(it.jsonPrimitive.content, true) }
    }

    override fun route(call: Call): MockResponse? {
        call.match("GET", "users/current")?.let { return currentUser(call) }
        call.match("GET", "wealth/experiences/opt-in")?.let { return optIn(call, null) }
        call.match("PUT", "wealth/experiences/opt-in")?.let { return optIn(call, call.json().getValue("hasOptedIn").jsonPrimitive.boolean) }
        call.match("POST", "zendesk/auth")?.let { return chatToken(call) }
        return null
    }

    private fun id(call: Call): String? = call.user?.getValue("id")?.jsonPrimitive?.content

    private fun currentUser(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val id = user.getValue("id").jsonPrimitive.content
        return ok(
            buildJsonObject {
                put("id", id)
                put("email", user.getValue("email").jsonPrimitive.content)
                put("firstName", user["firstName"]?.jsonPrimitive?.content)
                put("lastName", user["lastName"]?.jsonPrimitive?.content)
                putJsonObject("currencies") { put("preferredFiatTradingCurrency", user["currency"]?.jsonPrimitive?.content) }
                putJsonObject("address") { put("countryCode", user["country"]?.jsonPrimitive?.content) }
                put("kycState", if (id in verifiedUsers) "VERIFIED" else "NONE")
                putJsonObject("tags") { if (id in members) putJsonObject("WEALTH") {} }
            }
        )
    }

    private fun optIn(call: Call, set: Boolean?): MockResponse {
        val id = id(call) ?: return unauthorized()
        if (set != null) {
            if (id !in members) return error(403, "NOT_WEALTH_MEMBER", "Only Wealth members can join the experiences")
            optedIn[id] = set
        }
        return ok(buildJsonObject { put("hasOptedIn", optedIn[id] == true) })
    }

    private fun chatToken(call: Call): MockResponse {
        val id = id(call) ?: return unauthorized()
        if (id !in members) return error(403, "NOT_WEALTH_MEMBER", "The concierge chat is for Wealth members")
        return ok(buildJsonObject { put("jwt", "chat-$id-${UUID.randomUUID()}") })
    }
}
