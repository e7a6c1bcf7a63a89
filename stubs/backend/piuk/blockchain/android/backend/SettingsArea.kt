package piuk.blockchain.android.backend

import java.time.YearMonth
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the user's settings on the main backend (`nabu-api`), from in-memory state seeded by
 * `settings.json`: the fiat currencies, the contact preferences (changes are stored), the referral
 * programme (the user's code, the friend codes it knows, the code the user was referred with and a
 * per-user limit of tries), tax report requests (stored; a range without activity answers empty),
 * and the linked cards and bank accounts (a removal is stored). A NIP bank account is added by
 * `POST payments/banktransfer`: its bank must be one of the currency's NIP banks
 * (`paymentmethods.json`'s `nip`), its account number ten digits, and not linked already.
 */
class SettingsArea(state: BackendState) : Area("nabu-api") {

    private val seed = state.seed("settings")
    private val currencies = seed.getValue("fiatCurrencies").jsonArray
    private val contactLanguage = seed.getValue("contactPreferences").jsonObject.getValue("language")
    private val notificationMethods = seed.getValue("contactPreferences").jsonObject.getValue("notificationMethods")
    private val preferences = CopyOnWriteArrayList(
        seed.getValue("contactPreferences").jsonObject.getValue("preferences").jsonArray.map { it.jsonObject }
    )
    private val referral = seed.getValue("referral").jsonObject
    private val ownCode = referral.getValue("ownCode").jsonPrimitive.content
    private val knownCodes = referral.getValue("codes").jsonArray.map { it.jsonPrimitive.content }.toSet()
    private val activityMonths = seed.getValue("taxActivityMonths").jsonArray.map { YearMonth.parse(it.jsonPrimitive.content) }
    private val cards = ConcurrentHashMap(seed.getValue("cards").jsonArray.associate { it.jsonObject.text("id") to it.jsonObject })
    private val banks = ConcurrentHashMap(seed.getValue("banks").jsonArray.associate { it.jsonObject.text("id") to it.jsonObject })
    private val nipBanks = state.seed("paymentmethods")["nip"]?.jsonObject ?: JsonObject(emptyMap())

    /** The linked bank account [id], if there is one. */
    fun bank(id: String): JsonObject? = banks[id]

    /** The code the user was referred with, once one was taken. */
    @Volatile
    var appliedReferralCode: String? = null
        private set
    private var referralTries = 0

    /** The tax reports asked for, in order. */
    val taxReports = CopyOnWriteArrayList<JsonObject>()

    override fun route(call: Call): MockResponse? {
        call.match("GET", "v1/currencies/fiat")?.let { return ok(buildJsonObject { put("currencies", currencies) }) }
        call.match("GET", "users/contact-preferences")?.let { return ok(contactPreferences()) }
        call.match("PUT", "users/contact-preferences")?.let { return updateContactPreference(call) }
        call.match("GET", "v1/eligibility")?.let {
            return ok(buildJsonObject {
                put("eligible", true)
                put("code", ownCode)
            })
        }
        call.match("GET", "v1/referee/status")?.let {
            return ok(buildJsonObject {
                put("referred", appliedReferralCode != null)
                put("referralCode", appliedReferralCode)
            })
        }
        call.match("GET", "v1/affiliate/codes/{code}")?.let { return lookupCode(it.getValue("code")) }
        call.match("POST", "v1/affiliate/referrals")?.let { return createReferral(call) }
        call.match("POST", "v1/tax/reports")?.let { return requestTaxReport(call) }
        call.match("GET", "payments/cards")?.let { return ok(JsonArray(cards.values.toList())) }
        call.match("DELETE", "payments/cards/{id}")?.let {
            return if (cards.remove(it.getValue("id")) != null) noContent() else error(404, "NOT_FOUND", "No such card")
        }
        call.match("GET", "payments/banktransfer")?.let { return ok(JsonArray(banks.values.toList())) }
        call.match("POST", "payments/banktransfer")?.let { return addNipBank(call.json()) }
        call.match("DELETE", "payments/banktransfer/{id}")?.let {
            return if (banks.remove(it.getValue("id")) != null) noContent() else error(404, "NOT_FOUND", "No such bank account")
        }
        return null
    }

    private fun addNipBank(body: JsonObject): MockResponse {
        val currency = body["currency"]?.jsonPrimitive?.contentOrNull.orEmpty()
        val code = body["routingNumber"]?.jsonPrimitive?.contentOrNull.orEmpty()
        val number = body["accountNumber"]?.jsonPrimitive?.contentOrNull.orEmpty()
        val bank = nipBanks[currency]?.jsonObject?.get("banks")?.jsonArray?.map { it.jsonObject }
            ?.firstOrNull { it.text("code") == code }
            ?: return error(400, "UNKNOWN_BANK", "No NIP bank $code for $currency")
        if (number.length != 10 || !number.all { it.isDigit() }) {
            return error(400, "INVALID_ACCOUNT_NUMBER", "A NIP account number has ten digits")
        }
        val id = "nip-$code-$number"
        if (banks.containsKey(id)) return error(409, "BANK_ACCOUNT_LINKED", "This account is already linked")
        banks[id] = buildJsonObject {
            put("id", id)
            put("currency", currency)
            put("bankName", bank.text("name"))
            put("accountNumber", number)
            put("accountType", "Checking")
            put("state", "ACTIVE")
        }
        return ok(buildJsonObject { put("id", id) })
    }

    private fun contactPreferences() = buildJsonObject {
        put("language", contactLanguage)
        put("notificationMethods", notificationMethods)
        put("preferences", JsonArray(preferences.toList()))
    }

    /** Keeps the methods asked for that the message kind offers, and always its required ones. */
    private fun updateContactPreference(call: Call): MockResponse {
        val body = call.json()
        val type = body.text("type")
        val index = preferences.indexOfFirst { it.text("type") == type }
        require(index >= 0) { "Unknown preference $type" }
        val preference = preferences[index]
        val offered = preference.list("requiredMethods") + preference.list("optionalMethods")
        val asked = body.getValue("enabledMethods").jsonArray.map { it.jsonPrimitive.content }
        val enabled = (preference.list("requiredMethods") + asked.filter { it in offered }).distinct()
        preferences[index] = JsonObject(preference + ("enabledMethods" to buildJsonArray { enabled.forEach { add(it) } }))
        return ok(contactPreferences())
    }

    private fun lookupCode(code: String): MockResponse {
        if (++referralTries > MAX_REFERRAL_TRIES) return error(429, "TOO_MANY_REQUESTS", "Too many referral code lookups")
        return ok(buildJsonObject {
            put("valid", code in knownCodes)
            if (code in knownCodes) put("program", "FRIENDS")
        })
    }

    private fun createReferral(call: Call): MockResponse {
        val code = requireNotNull(call.json().text("referralCode")) { "referralCode is required" }
        if (code !in knownCodes) return error(404, "NOT_FOUND", "Unknown referral code")
        if (appliedReferralCode != null) return error(409, "CONFLICT", "A referral code was already applied")
        appliedReferralCode = code
        return ok(buildJsonObject {
            put("referralId", UUID.randomUUID().toString())
            put("program", "FRIENDS")
            put("state", "PENDING")
            put("drawEntered", false)
        })
    }

    /** Stores the request; the report lists the months of the range with activity, or is empty. */
    private fun requestTaxReport(call: Call): MockResponse {
        val body = call.json()
        val period = requireNotNull(body.text("period")) { "period is required" }
        val (start, end) = range(period, requireNotNull(body.text("start")), requireNotNull(body.text("end")))
        val active = activityMonths.filter { !it.isBefore(start) && !it.isAfter(end) }
        val id = UUID.randomUUID().toString()
        val report = buildJsonObject {
            put("id", id)
            put("fileName", "tax-report-$start-$end.csv")
            put("status", if (active.isEmpty()) "EMPTY" else "READY")
            put("period", period)
            put("start", start.toString())
            put("end", end.toString())
            put("months", active.size)
            if (active.isNotEmpty()) {
                put("url", "https://reports.wallet.example/tax/$id.csv")
                put("message", "Activity in ${active.size} month(s) from $start to $end")
            }
        }
        taxReports += report
        return ok(report)
    }

    private fun range(period: String, start: String, end: String): Pair<YearMonth, YearMonth> = when (period) {
        "year" -> YearMonth.of(start.toInt(), 1) to YearMonth.of(end.toInt(), 12)
        else -> YearMonth.parse(start) to YearMonth.parse(end)
    }

    private fun JsonObject.text(key: String): String = getValue(key).jsonPrimitive.content
    private fun JsonObject.list(key: String): List<String> = this[key]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()

    private companion object {
        const val MAX_REFERRAL_TRIES = 10
    }
}
