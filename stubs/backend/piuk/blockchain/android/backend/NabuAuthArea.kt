package piuk.blockchain.android.backend

import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the backend's sign-in endpoints (`nabu-api`): the third-party sign-in
 * configuration from the seed, and a Google sign-in that accepts any credential and opens a
 * session for the seeded user.
 */
class NabuAuthArea(private val state: BackendState) : Area("nabu-api") {

    private val configuration = state.seed("auth").getValue("configuration")

    override fun route(call: Call): MockResponse? {
        call.match("GET", "auth/configuration")?.let { return ok(configuration) }
        call.match("POST", "auth/google/callback")?.let { return googleSignIn(call) }
        return null
    }

    private fun googleSignIn(call: Call): MockResponse {
        requireNotNull(call.json()["token"]) { "token is required" }
        val token = UUID.randomUUID().toString()
        state.sessions[token] = state.user
        val now = Instant.now()
        return ok(
            buildJsonObject {
                put("id", UUID.randomUUID().toString())
                put("userId", state.user.getValue("id").jsonPrimitive.content)
                put("token", token)
                put("refreshToken", UUID.randomUUID().toString())
                put("isActive", true)
                put("expiresAt", now.plus(1, ChronoUnit.DAYS).toString())
                put("insertedAt", now.toString())
                put("deviceId", call.headers["X-DEVICE-ID"] ?: UUID.randomUUID().toString())
                put("geoLocationId", state.user.getValue("country").jsonPrimitive.content)
                put("isSignUp", call.query("testForceNewUser") == "true")
            }
        )
    }
}
