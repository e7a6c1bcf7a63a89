package piuk.blockchain.android.backend

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the AI assistant's service (`ai-api`): the models and tools of the seed, and the
 * authorization check of the signed-in user.
 */
class AiArea(state: BackendState) : Area("ai-api") {

    private val seed = state.seed("ai")

    override fun route(call: Call): MockResponse? {
        call.match("GET", "models")?.let { return ok(buildJsonObject { put("models", seed.getValue("models")) }) }
        call.match("GET", "tools")?.let { return ok(buildJsonObject { put("tools", seed.getValue("tools")) }) }
        call.match("GET", "auth/authorize")?.let { return if (call.user == null) unauthorized() else noContent() }
        return null
    }
}
