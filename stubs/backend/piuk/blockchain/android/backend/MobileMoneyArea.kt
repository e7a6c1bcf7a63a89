package piuk.blockchain.android.backend

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for linking a phone number for mobile money (`nabu-api`): `payments/methods/MOBILE_MONEY/info`
 * gives a currency's dialling prefix and mobile networks (`paymentmethods.json`'s `mobileMoney`), and
 * `payments/phone-numbers` links the signed-in user's number: it must carry the currency's prefix and,
 * where the currency has networks, one of them; a number already linked is refused.
 * `payments/methods/NIP/info` gives a currency's NIP banks (`paymentmethods.json`'s `nip`).
 */
class MobileMoneyArea(state: BackendState) : Area("nabu-api") {

    private val config = state.seed("paymentmethods")["mobileMoney"]?.jsonObject ?: JsonObject(emptyMap())

    /** The NIP banks of a currency, which `payments/methods/NIP/info` gives. */
    private val nipConfig = state.seed("paymentmethods")["nip"]?.jsonObject ?: JsonObject(emptyMap())

    /** user id → the phone numbers linked (id, currency, number, network). */
    val linked = ConcurrentHashMap<String, MutableList<JsonObject>>()

    override fun route(call: Call): MockResponse? {
        call.match("GET", "payments/methods/{type}/info")?.let { return info(it.getValue("type"), call.query("currency")) }
        call.match("POST", "payments/phone-numbers")?.let { return link(call) }
        return null
    }

    private fun info(type: String, currency: String?): MockResponse {
        val configs = when (type) {
            "MOBILE_MONEY" -> config
            "NIP" -> nipConfig
            else -> null
        }
        val configuration = currency?.let { configs?.get(it) }?.jsonObject
        if (configuration == null) {
            return error(404, "NOT_FOUND", "No $type method for $currency")
        }
        return ok(buildJsonObject { put("configuration", configuration) })
    }

    private fun link(call: Call): MockResponse {
        val userId = call.user?.getValue("id")?.jsonPrimitive?.content ?: return unauthorized()
        val body = call.json()
        val currency = body["currency"]?.jsonPrimitive?.contentOrNull
        val configuration = currency?.let { config[it] }?.jsonObject ?: return error(400, "BAD_REQUEST", "No mobile money for $currency")
        val attributes = body["attributes"]?.jsonObject ?: return error(400, "BAD_REQUEST", "No phone number")
        val number = attributes["phoneNumber"]?.jsonPrimitive?.contentOrNull.orEmpty()
        val network = attributes["mobileNetwork"]?.jsonPrimitive?.contentOrNull
        val prefix = configuration.getValue("phonePrefix").jsonPrimitive.content
        val networks = configuration["mobileNetworks"]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
        if (!number.startsWith(prefix) || number.length <= prefix.length) {
            return error(400, "INVALID_PHONE_NUMBER", "Not a $prefix number")
        }
        if (networks.isNotEmpty() && network !in networks) {
            return error(400, "INVALID_MOBILE_NETWORK", "Unknown mobile network $network")
        }
        val numbers = linked.getOrPut(userId) { mutableListOf() }
        synchronized(numbers) {
            if (numbers.any { it.getValue("phoneNumber").jsonPrimitive.content == number }) {
                return error(409, "PHONE_NUMBER_LINKED", "This number is already linked")
            }
            val method = buildJsonObject {
                put("id", "mobile-$userId-${numbers.size + 1}")
                put("currency", currency)
                put("phoneNumber", number)
                put("mobileNetwork", network)
            }
            numbers += method
            return ok(buildJsonObject { put("id", method.getValue("id")) })
        }
    }
}
