package piuk.blockchain.android.backend

import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.Headers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Stand-in for the app's backend: an HTTP (and, where an area answers with an upgrade, websocket)
 * server on a loopback port, answering from in-memory state seeded by the files of
 * `stubs/backend/seed`. Each area of the backend is one [Area] (one file each, listed in
 * [areas]), reached under `<root>/<service>/…`, the base URL the app's `getBaseUrl(service)` gives.
 * Started by the start harness and the tests; the app is pointed at [rootUrl].
 */
class BackendStandIn(seedDir: File = File(SEED_DIR)) : Closeable {

    val state = BackendState(seedDir)
    val areas: List<Area> = areas(state)
    /** Several areas may share a service (each part adds its own); the first that answers wins. */
    private val byService: Map<String, List<Area>> = areas.groupBy { it.service }
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = route(request)
        }
    }

    /** The root every base URL of the app is made from, e.g. `http://127.0.0.1:41234/`. */
    val rootUrl: String get() = server.url("/").toString()

    /** The area of type [T], for what it keeps besides its answers (e.g. the wallet service's outbox). */
    inline fun <reified T : Area> area(): T = areas.filterIsInstance<T>().single()

    fun start(): BackendStandIn = apply { server.start(InetAddress.getLoopbackAddress(), 0) }

    override fun close() = server.shutdown()

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return notFound(request)
        val segments = url.pathSegments.filter { it.isNotEmpty() }
        val serviceAreas = segments.firstOrNull()?.let(byService::get) ?: return notFound(request)
        val call = Call(
            method = request.method.orEmpty(),
            path = segments.drop(1),
            query = { url.queryParameter(it) },
            headers = request.headers,
            body = request.body.readUtf8(),
            user = state.userOf(request.getHeader("Authorization")),
        )
        return try {
            serviceAreas.firstNotNullOfOrNull { it.route(call) } ?: notFound(request)
        } catch (e: IllegalArgumentException) {
            error(400, "BAD_REQUEST", e.message ?: "Bad request")
        }
    }

    private fun notFound(request: RecordedRequest) =
        error(404, "NOT_FOUND", "No endpoint for ${request.method} ${request.requestUrl?.encodedPath}")

    companion object {
        const val SEED_DIR = "stubs/backend/seed"
    }
}

/** One call as an [Area] sees it: the path below the service name, and the signed-in user, if any. */
class Call(
    val method: String,
    val path: List<String>,
    val query: (String) -> String?,
    val headers: Headers,
    val body: String,
    val user: JsonObject?,
) {
    /**
     * The path parameters when this call is [method] on [pattern] (`"tools/{name}"`), else null.
     */
    fun match(method: String, pattern: String): Map<String, String>? {
        val parts = pattern.split('/')
        if (this.method != method || parts.size != path.size) return null
        val params = mutableMapOf<String, String>()
        parts.zip(path).forEach { (part, segment) ->
            when {
                part.startsWith("{") -> params[part.trim('{', '}')] = segment
                part != segment -> return null
            }
        }
        return params
    }

    fun json(): JsonObject = Json.parseToJsonElement(body).jsonObject
}

/** One area of the backend, served under `/<service>/`. */
abstract class Area(val service: String) {
    /** The answer to [call], or null when this area has no such endpoint. */
    abstract fun route(call: Call): MockResponse?
}

/**
 * The state the areas share: the seeded user, the sign-in sessions, and each area's seed file.
 */
class BackendState(private val seedDir: File) {
    val user: JsonObject = seed("user")
    /** Session token → user. */
    val sessions = ConcurrentHashMap<String, JsonObject>()

    /** The seed file [name] (`backend.seed.<name>` names another file of the seed folder in its place). */
    fun seed(name: String): JsonObject =
        Json.parseToJsonElement(File(seedDir, System.getProperty("backend.seed.$name") ?: "$name.json").readText()).jsonObject

    fun userOf(authorization: String?): JsonObject? = authorization?.removePrefix("Bearer ")?.let(sessions::get)
}

fun ok(body: JsonElement): MockResponse =
    MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(body.toString())

fun noContent(): MockResponse = MockResponse().setResponseCode(204)

/** The backend's error body: `{type, description, ux?}` with the HTTP [code]. */
fun error(code: Int, type: String, description: String, ux: JsonObject? = null): MockResponse =
    MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(
        buildJsonObject {
            put("code", code)
            put("type", type)
            put("description", description)
            ux?.let { put("ux", it) }
        }.toString()
    )

/** The error of a call that needs a signed-in user and has none. */
fun unauthorized(): MockResponse =
    error(401, "UNAUTHORIZED", "Sign in first", buildJsonObject {
        put("id", "SESSION_REQUIRED")
        put("title", "You are signed out")
        put("message", "Sign in to continue.")
    })
