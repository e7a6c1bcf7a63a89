package piuk.blockchain.android.backend

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the travel rule on the main backend (`nabu-api`): the sender's details for a
 * transaction (`PUT travel-rule/transactions/{id}/originator`) are checked and stored per user and
 * transaction; a person needs a name unless it is the user, a company needs its name. The
 * providers a recipient's wallet can be held with (`GET travel-rule/vasps`) come from the seed
 * `travelrule.json`.
 */
class TravelRuleArea(state: BackendState) : Area("nabu-api") {

    /** The providers listed, as seeded. */
    val vasps = state.seed("travelrule").getValue("vasps")

    /** Originator details stored, by user id and transaction id. */
    val submissions = ConcurrentHashMap<String, MutableMap<String, JsonObject>>()

    override fun route(call: Call): MockResponse? {
        call.match("PUT", "travel-rule/transactions/{id}/originator")?.let { return submit(call, it.getValue("id")) }
        call.match("GET", "travel-rule/vasps")?.let {
            if (call.user == null) return unauthorized()
            return ok(buildJsonObject { put("vasps", vasps) })
        }
        return null
    }

    private fun submit(call: Call, transactionId: String): MockResponse {
        val user = call.user ?: return unauthorized()
        val originator = call.json()["originator"]?.takeIf { it !is JsonNull }?.jsonObject
            ?: return invalid("The sender's details are missing.")
        val isSelf = originator.text("isSelf") == "true"
        val missing = when (originator.text("type")) {
            "PERSON" -> originator["personName"]?.takeIf { it !is JsonNull }?.jsonObject
                .let { name -> listOf("firstName", "lastName").filter { name?.text(it).isNullOrBlank() } }
                .takeUnless { isSelf }.orEmpty()
            "COMPANY" -> listOf("companyName").filter { originator.text(it).isNullOrBlank() }
            else -> listOf("type")
        }
        if (missing.isNotEmpty()) return invalid("Missing: ${missing.joinToString()}.")
        submissions.getOrPut(user.getValue("id").jsonPrimitive.content) { ConcurrentHashMap() }[transactionId] = originator
        return noContent()
    }

    private fun invalid(message: String) =
        error(400, "BAD_REQUEST", message, buildJsonObject {
            put("id", "TRAVEL_RULE_INVALID")
            put("title", "Check the sender's details")
            put("message", message)
        })

    private fun JsonObject.text(key: String) = this[key]?.takeIf { it !is JsonNull }?.jsonPrimitive?.contentOrNull
}
