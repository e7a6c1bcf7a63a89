package piuk.blockchain.android.backend

import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the backend's sign-in endpoints (`nabu-api`): the third-party sign-in
 * configuration from the seed, a Google sign-in that accepts any credential and opens a
 * session for the seeded user, and a session for the seeded user's id and lifetime token (the
 * credentials its password-login wallet keeps); other credentials are refused.
 */
class NabuAuthArea(private val state: BackendState) : Area("nabu-api") {

    private val configuration = state.seed("auth").getValue("configuration")

    override fun route(call: Call): MockResponse? {
        call.match("GET", "auth/configuration")?.let { return ok(configuration) }
        call.match("POST", "auth/google/callback")?.let { return googleSignIn(call) }
        call.match("POST", "auth")?.let { return lifetimeSignIn(call) }
        return null
    }

    private fun lifetimeSignIn(call: Call): MockResponse {
        val lifetimeToken = state.user.getValue("lifetimeToken").jsonPrimitive.content
        if (call.query("userId") != userId || call.headers["Authorization"] != "Bearer $lifetimeToken") return unauthorized()
        return ok(session {})
    }

    private fun googleSignIn(call: Call): MockResponse {
        requireNotNull(call.json()["token"]) { "token is required" }
        return ok(
            session {
                put("refreshToken", UUID.randomUUID().toString())
                put("deviceId", call.headers["X-DEVICE-ID"] ?: UUID.randomUUID().toString())
                put("geoLocationId", state.user.getValue("country").jsonPrimitive.content)
                put("isSignUp", call.query("testForceNewUser") == "true")
            }
        )
    }

    /** A new session of the seeded user, with the fields of [more]. */
    private fun session(more: JsonObjectBuilder.() -> Unit): JsonObject {
        val token = UUID.randomUUID().toString()
        state.sessions[token] = state.user
        val now = Instant.now()
        return buildJsonObject {
            put("id", UUID.randomUUID().toString())
            put("userId", userId)
            put("token", token)
            put("isActive", true)
            put("expiresAt", now.plus(1, ChronoUnit.DAYS).toString())
            put("insertedAt", now.toString())
            more()
        }
    }

    private val userId get() = state.user.getValue("id").jsonPrimitive.content
}
