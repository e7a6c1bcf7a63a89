package piuk.blockchain.android.backend

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the quests of one backend service (`nabu-api` for trading, `perps` for perps), from
 * `quests.json`: the current quest (`quests/v3`), starting it (`quests/v2/{id}/start` on trading,
 * `quests/{id}/start` on perps) and its leaderboard (`quests/v3/{id}/leaderboard`). Which users
 * started the quest is kept here; the quest shows the user's progress once started, and the
 * leaderboard ranks the seeded participants with the users who started it, by points.
 */
class QuestsArea(state: BackendState, service: String) : Area(service) {

    private val seed = state.seed("quests").getValue(service).jsonObject
    private val questId = seed.getValue("id").jsonPrimitive.content
    private val goal = seed.getValue("goal").jsonPrimitive.int

    /** Email → points of the users who started the quest. */
    val started = ConcurrentHashMap<String, Int>()

    private val startPattern = if (service == "perps") "quests/{id}/start" else "quests/v2/{id}/start"

    override fun route(call: Call): MockResponse? {
        call.match("GET", "quests/v3")?.let {
            val email = call.email() ?: return unauthorized()
            return ok(quest(email))
        }
        call.match("PUT", startPattern)?.let { params ->
            val email = call.email() ?: return unauthorized()
            if (params["id"] != questId) return error(404, "NOT_FOUND", "No quest ${params["id"]}")
            val points = seed["userPoints"]?.jsonObject?.get(email)?.jsonPrimitive?.int ?: 0
            if (started.putIfAbsent(email, points) != null) {
                return error(409, "QUEST_ALREADY_STARTED", "The quest is already started")
            }
            return noContent()
        }
        call.match("GET", "quests/v3/{id}/leaderboard")?.let { params ->
            val email = call.email() ?: return unauthorized()
            if (params["id"] != questId) return error(404, "NOT_FOUND", "No quest ${params["id"]}")
            return ok(leaderboard(email))
        }
        return null
    }

    private fun Call.email(): String? = user?.get("email")?.jsonPrimitive?.content

    private fun username(email: String) = email.substringBefore('@')

    /** Everyone on the board, highest points first: the seeded participants and the users who started. */
    private fun ranking(): List<Pair<String, Int>> =
        (
            seed.getValue("participants").jsonArray.map {
                it.jsonObject.getValue("username").jsonPrimitive.content to it.jsonObject.getValue("points").jsonPrimitive.int
            } + started.map { (email, points) -> username(email) to points }
            ).sortedByDescending { it.second }

    private fun rankOf(email: String): Int = ranking().indexOfFirst { it.first == username(email) } + 1

    private fun background() = seed.getValue("banner").jsonObject.getValue("background")

    private fun quest(email: String): JsonObject {
        val points = started[email]
        return buildJsonObject {
            put("id", questId)
            put("dashboard", buildJsonObject { put("banner", seed.getValue("banner")) })
            put("detail", buildJsonObject {
                put("cta", buildJsonObject {
                    if (points == null) {
                        put("label", "Start quest")
                        put("action", "START")
                    } else {
                        put("label", "Keep trading")
                        put("action", "IDLE")
                    }
                })
                put("components", buildJsonArray {
                    val hero = seed.getValue("hero").jsonObject
                    add(component("HERO") {
                        put("title", hero.getValue("title"))
                        put("subtitle", hero.getValue("subtitle"))
                        put("background", background())
                    })
                    if (points != null) {
                        add(component("PROGRESS_CARD") {
                            put("title", "Your progress")
                            put("iconUrl", seed.getValue("banner").jsonObject.getValue("iconUrl"))
                            put("label", "Points")
                            put("value", points.toString())
                            put("progress", buildJsonObject {
                                put("current", points.coerceAtMost(goal))
                                put("total", goal)
                                put("startLabel", "$points of $goal ${seed.getValue("unit").jsonPrimitive.content}")
                                put("endLabel", "Reach $goal to qualify")
                            })
                        })
                        add(component("LEADERBOARD") {
                            put("title", "Leaderboard")
                            put("usernameLabel", "Username")
                            put("username", username(email))
                            put("rankLabel", "Rank")
                            put("rank", "#${rankOf(email)}")
                            put("stats", buildJsonArray { add(stat("Points", points.toString())) })
                            put("cta", buildJsonObject {
                                put("label", "View full leaderboard")
                                put("action", "LEADERBOARD_DETAILS")
                            })
                        })
                    }
                    val text = seed.getValue("text").jsonObject
                    add(component("TEXT") {
                        put("title", text.getValue("title"))
                        put("body", text.getValue("body"))
                    })
                    add(component("STEPS") {
                        put("title", "How it works")
                        put("steps", seed.getValue("steps"))
                    })
                })
            })
        }
    }

    private fun leaderboard(email: String): JsonObject {
        val hero = seed.getValue("hero").jsonObject
        val mine = started[email]
        return buildJsonObject {
            put("id", questId)
            put("hero", buildJsonObject {
                put("title", hero.getValue("title"))
                put("subtitle", hero.getValue("subtitle"))
                put("badgeUrl", seed.getValue("banner").jsonObject.getValue("iconUrl"))
                put("background", background())
                put("textlink", buildJsonObject {
                    put("label", "How points are counted")
                    put("deeplinkUrl", "")
                })
            })
            if (mine != null) {
                put("userStats", buildJsonObject {
                    put("usernameLabel", "Username")
                    put("username", username(email))
                    put("rankLabel", "Rank")
                    put("rank", "#${rankOf(email)}")
                    put("stats", buildJsonArray { add(stat("Points", mine.toString())) })
                })
            }
            put("ranking", buildJsonObject {
                put("headers", buildJsonObject {
                    put("rank", "Rank")
                    put("username", "Username")
                    put("value", "Points")
                })
                put("entries", buildJsonArray {
                    ranking().forEachIndexed { index, (username, points) ->
                        add(buildJsonObject {
                            put("type", "ENTRY")
                            put("rank", "${index + 1}")
                            put("username", username)
                            put("value", points.toString())
                            put("highlight", mine != null && username == username(email))
                            BADGES.getOrNull(index)?.let { put("badge", it) }
                        })
                    }
                })
            })
            put("cta", buildJsonObject {
                if (mine == null) {
                    put("label", "Start quest")
                    put("action", "START")
                } else {
                    put("label", "Keep trading")
                    put("action", "IDLE")
                }
            })
        }
    }

    private fun component(type: String, config: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit) =
        buildJsonObject {
            put("type", type)
            put("config", buildJsonObject(config))
        }

    private fun stat(label: String, value: String) = buildJsonObject {
        put("label", label)
        put("value", value)
    }

    private companion object {
        val BADGES = listOf("GOLD", "SILVER", "BRONZE")
    }
}
