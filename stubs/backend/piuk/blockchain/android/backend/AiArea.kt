package piuk.blockchain.android.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.mockwebserver.MockResponse
import java.math.BigDecimal
import java.util.UUID

/**
 * Stand-in for the AI assistant's service (`ai-api`): the models and tools of the seed, the
 * authorization check of the signed-in user, the tools (`get_price` on the stand-in's prices,
 * `get_balances` on the signed-in user's balances), and, standing in for the model server, the
 * streamed chat completions: a message that asks for a price or the balances is answered by a
 * call of that tool, a tool's result is answered with its content (the balances as markdown: a
 * heading, bold totals, a list, a table and a code block), and any other message is
 * answered from its own words. The points leaderboard (`points/leaderboard?n=`) ranks the seeded
 * users with the signed-in user, who earns points for each question asked here (in the last phase
 * and the total).
 */
class AiArea(state: BackendState) : Area("ai-api") {

    private val seed = state.seed("ai")
    private val balances = state.seed("balances")
    private val prices = balances.getValue("prices").jsonObject
    private val precision = balances.getValue("currencies").jsonArray
        .associate { it.jsonObject.getValue("symbol").jsonPrimitive.content to it.jsonObject.getValue("precision").jsonPrimitive.content.toInt() } +
        state.seed("trading").getValue("fiat").jsonObject.mapValues { it.value.jsonPrimitive.content.toInt() }
    private val holdings = Holdings.of(state)
    private val leaderboard = seed.getValue("leaderboard").jsonObject
    /** Questions asked per signed-in user (email). */
    private val asked = java.util.concurrent.ConcurrentHashMap<String, Int>()

    override fun route(call: Call): MockResponse? {
        call.match("GET", "models")?.let { return ok(buildJsonObject { put("models", seed.getValue("models")) }) }
        call.match("GET", "tools")?.let { return ok(buildJsonObject { put("tools", seed.getValue("tools")) }) }
        call.match("GET", "auth/authorize")?.let { return if (call.user == null) unauthorized() else noContent() }
        call.match("POST", "tools/{name}")?.let { return tool(call, it.getValue("name")) }
        call.match("POST", "chat/completions")?.let { return completion(call) }
        call.match("GET", "points/leaderboard")?.let { return leaderboard(call) }
        return null
    }

    private fun tool(call: Call, name: String): MockResponse {
        val args = call.body.takeIf { it.isNotBlank() }?.let { call.json() } ?: JsonObject(emptyMap())
        val content = when (name) {
            "get_price" -> {
                val asset = requireNotNull(args["asset"]?.jsonPrimitive?.contentOrNull) { "asset is required" }.uppercase()
                val fiat = (args["fiat"]?.jsonPrimitive?.contentOrNull ?: "USD").uppercase()
                val price = prices[fiat]?.jsonObject?.get(asset)?.jsonPrimitive?.contentOrNull
                    ?: return error(404, "NOT_FOUND", "No price of $asset in $fiat")
                "The price of $asset is $price $fiat."
            }
            "get_balances" -> {
                val user = call.user ?: return unauthorized()
                val held = holdings.of(user.getValue("email").jsonPrimitive.content)
                balancesMarkdown(held.trading.filterValues { it.signum() > 0 }.toSortedMap())
            }
            else -> return error(404, "NOT_FOUND", "No tool $name")
        }
        return ok(buildJsonObject {
            put("content", content)
            put("ui", kotlinx.serialization.json.JsonNull)
        })
    }

    /**
     * The trading balances as markdown: a heading, the total value in bold, a list of the assets
     * held, a table of amounts and values, and a code block of the raw amounts (smallest units).
     */
    private fun balancesMarkdown(trading: Map<String, java.math.BigInteger>): String {
        val usd = prices.getValue("USD").jsonObject
        val rows = trading.map { (ticker, minor) ->
            val amount = BigDecimal(minor).movePointLeft(precision.getValue(ticker)).stripTrailingZeros()
            val value = (if (ticker == "USD") "1" else usd[ticker]?.jsonPrimitive?.contentOrNull)?.let { amount.multiply(BigDecimal(it)).setScale(2, java.math.RoundingMode.HALF_UP) }
            Triple(ticker, amount, value)
        }
        val total = rows.mapNotNull { it.third }.fold(BigDecimal.ZERO.setScale(2), BigDecimal::add)
        if (rows.isEmpty()) return "## Trading balances\n\nYou hold **no** trading balances.\n"
        return buildString {
            append("## Trading balances\n\n")
            append("You hold **${rows.size}** assets worth **${total.toPlainString()} USD**:\n\n")
            rows.forEach { append("- ${it.first}\n") }
            append("\n| Asset | Amount | Value (USD) |\n| --- | --- | --- |\n")
            rows.forEach { append("| ${it.first} | ${it.second.toPlainString()} | ${it.third?.toPlainString() ?: "-"} |\n") }
            append("\n```javascript\n")
            append(trading.entries.joinToString(",\n", "const balances = {\n", "\n};\n") { "  ${it.key}: ${it.value}n" })
            append("```\n")
        }
    }

    private fun leaderboard(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val email = user.getValue("email").jsonPrimitive.content
        val me = email.substringBefore('@')
        val n = call.query("n")?.toIntOrNull() ?: 10
        val points = (asked[email] ?: 0) * leaderboard.getValue("pointsPerQuestion").jsonPrimitive.content.toInt()
        fun board(entries: JsonArray, mine: Int) = buildJsonObject {
            val ranked = (entries.map { it.jsonObject["user"]!!.jsonPrimitive.content to it.jsonObject["points"]!!.jsonPrimitive.content.toInt() } + (me to mine))
                .sortedByDescending { it.second }
                .mapIndexed { index, (name, score) ->
                    buildJsonObject { put("user", name); put("avatarUrl", kotlinx.serialization.json.JsonNull); put("points", score); put("rank", index + 1) }
                }
            put("leaderboard", JsonArray(ranked.take(n)))
            put("user", ranked.first { it["user"]!!.jsonPrimitive.content == me })
        }
        val phases = leaderboard.getValue("phases").jsonArray
        return ok(buildJsonObject {
            putJsonArray("phases") {
                phases.forEachIndexed { index, phase ->
                    // the questions count in the current (last) phase
                    val board = board(phase.jsonObject.getValue("entries").jsonArray, if (index == phases.size - 1) points else 0)
                    add(buildJsonObject { put("name", phase.jsonObject.getValue("name")); board.forEach { (k, v) -> put(k, v) } })
                }
            }
            put("total", board(leaderboard.getValue("total").jsonArray, points))
        })
    }

    private fun completion(call: Call): MockResponse {
        val request = call.json()
        val model = request.getValue("model").jsonPrimitive.content
        val messages = request["messages"]?.jsonArray.orEmpty().map { it.jsonObject }
        val tools = request["tools"]?.jsonArray.orEmpty()
            .mapNotNull { it.jsonObject["function"]?.jsonObject?.get("name")?.jsonPrimitive?.contentOrNull }
        val last = messages.lastOrNull() ?: throw IllegalArgumentException("messages are required")
        val id = "chatcmpl-" + UUID.randomUUID()
        val chunks = mutableListOf<JsonObject>()
        fun chunk(delta: JsonObject, finish: String?) = buildJsonObject {
            put("id", id)
            put("created", System.currentTimeMillis() / 1000)
            put("model", model)
            putJsonArray("choices") {
                add(buildJsonObject {
                    put("index", 0)
                    put("delta", delta)
                    put("finish_reason", finish?.let { kotlinx.serialization.json.JsonPrimitive(it) } ?: kotlinx.serialization.json.JsonNull)
                })
            }
        }
        val role = last["role"]?.jsonPrimitive?.contentOrNull
        if (role == "user") call.user?.let { asked.merge(it.getValue("email").jsonPrimitive.content, 1, Int::plus) }
        val text = last["content"]?.jsonPrimitive?.contentOrNull.orEmpty()
        val ticker = prices.values.first().jsonObject.keys.firstOrNull { Regex("\\b$it\\b", RegexOption.IGNORE_CASE).containsMatchIn(text) }
        val toolCall = when {
            role != "user" -> null
            "get_price" in tools && ticker != null && text.contains("price", ignoreCase = true) ->
                "get_price" to buildJsonObject { put("asset", ticker) }.toString()
            "get_balances" in tools && text.contains("balance", ignoreCase = true) -> "get_balances" to "{}"
            else -> null
        }
        if (toolCall != null) {
            chunks += chunk(buildJsonObject {
                put("role", "assistant")
                putJsonArray("tool_calls") {
                    add(buildJsonObject {
                        put("index", 0)
                        put("id", "call_" + UUID.randomUUID().toString().take(8))
                        put("type", "function")
                        putJsonObject("function") {
                            put("name", toolCall.first)
                            put("arguments", toolCall.second)
                        }
                    })
                }
            }, null)
            chunks += chunk(JsonObject(emptyMap()), "tool_calls")
        } else {
            val answer = if (role == "tool") text else "You asked: $text"
            chunks += chunk(buildJsonObject { put("role", "assistant"); put("content", "") }, null)
            answer.split(Regex("(?<= )")).forEach { word -> chunks += chunk(buildJsonObject { put("content", word) }, null) }
            chunks += chunk(JsonObject(emptyMap()), "stop")
        }
        val body = chunks.joinToString("") { "data: $it\n\n" } + "data: [DONE]\n\n"
        return MockResponse().setResponseCode(200).setHeader("Content-Type", "text/event-stream").setBody(body)
    }
}
