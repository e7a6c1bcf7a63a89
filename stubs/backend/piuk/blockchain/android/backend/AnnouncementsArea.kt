package piuk.blockchain.android.backend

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
 * Stand-in for the announcements on the main backend (`nabu-api`), from `announcements.json`:
 * `GET announcements` lists those the signed-in user has not consumed; `POST announcements/{id}/events`
 * stores what the user did with one (SEEN, CLICKED or CONSUMED; any other, or an unknown id, is
 * refused).
 */
class AnnouncementsArea(state: BackendState) : Area("nabu-api") {

    private val announcements = state.seed("announcements").getValue("announcements").jsonArray.map { it.jsonObject }

    /** user id → (announcement id → the events recorded, in order). */
    val events = ConcurrentHashMap<String, MutableMap<String, MutableList<String>>>()

    override fun route(call: Call): MockResponse? {
        call.match("GET", "announcements")?.let { return list(call) }
        call.match("POST", "announcements/{id}/events")?.let { return event(call, it.getValue("id")) }
        return null
    }

    private fun userId(call: Call): String? = call.user?.get("id")?.jsonPrimitive?.contentOrNull

    private fun list(call: Call): MockResponse {
        val user = userId(call) ?: return unauthorized()
        val mine = events[user].orEmpty()
        return ok(buildJsonObject {
            put("announcements", JsonArray(announcements.filter { "CONSUMED" !in mine[it.id()].orEmpty() }))
        })
    }

    private fun event(call: Call, id: String): MockResponse {
        val user = userId(call) ?: return unauthorized()
        val event = call.json()["event"]?.jsonPrimitive?.contentOrNull
        if (announcements.none { it.id() == id }) return error(404, "NOT_FOUND", "No announcement $id")
        if (event !in setOf("SEEN", "CLICKED", "CONSUMED")) return error(400, "BAD_REQUEST", "Unknown event $event")
        events.getOrPut(user) { ConcurrentHashMap() }.getOrPut(id) { mutableListOf() }.add(event!!)
        return ok(buildJsonObject {})
    }

    private fun kotlinx.serialization.json.JsonObject.id() = getValue("id").jsonPrimitive.content
}
