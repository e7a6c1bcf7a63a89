package piuk.blockchain.android.backend

import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the wallet service (`wallet`): sessions and sign-in links, encrypted wallet payloads
 * with their second factor, the PIN key store and the wallet settings, from in-memory state seeded
 * by `wallet.json`. Mail and SMS go to [outbox] instead of leaving the machine.
 */
class WalletArea(state: BackendState) : Area("wallet") {

    class Wallet(
        val guid: String,
        val sharedKey: String,
        var payload: String,
        val email: String?,
        val twoFaType: Int = 0,
        val smsNumber: String? = null,
        val authenticatorSecret: String? = null,
        val yubikeyId: String? = null,
        val settings: MutableMap<String, String> = ConcurrentHashMap(),
    )

    private class Session {
        var link: String? = null
        var info: JsonObject? = null
        var decided: Boolean? = null
        var smsCode: String? = null
        val verified: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }

    /** A message the service sent: a sign-in link by mail, or a code by SMS. */
    data class Message(val to: String, val text: String)

    private val wallets = ConcurrentHashMap<String, Wallet>()
    private val walletOfEmail = ConcurrentHashMap<String, String>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val pins = ConcurrentHashMap<String, Pair<String, String>>()
    private val random = SecureRandom()
    val outbox = CopyOnWriteArrayList<Message>()

    init {
        state.seed("wallet").getValue("wallets").jsonArray.map { it.jsonObject }.forEach { seed ->
            fun text(key: String) = seed[key]?.jsonPrimitive?.contentOrNull
            add(
                Wallet(
                    guid = text("guid")!!,
                    sharedKey = text("sharedKey")!!,
                    payload = text("payload")!!,
                    email = text("email"),
                    twoFaType = seed["two_fa_type"]?.jsonPrimitive?.intOrNull ?: 0,
                    smsNumber = text("sms_number"),
                    authenticatorSecret = text("authenticator_secret"),
                    yubikeyId = text("yubikey_id"),
                )
            )
        }
    }

    /** The wallet [guid], for the areas that serve it another way (the DeFi wallets of a user). */
    fun wallet(guid: String): Wallet? = wallets[guid]

    /** Every wallet, seeded or created since. */
    fun allWallets(): Collection<Wallet> = wallets.values

    /** The last sign-in link mailed to [email]. */
    fun lastLink(email: String): String? = outbox.lastOrNull { it.to == email && it.text.startsWith(LINK_ROOT) }?.text

    override fun route(call: Call): MockResponse? {
        call.match("GET", "status")?.let { return ok(buildJsonObject { put("healthy", true) }) }
        call.match("POST", "sessions")?.let {
            val token = UUID.randomUUID().toString()
            sessions[token] = Session()
            return ok(buildJsonObject { put("token", token) })
        }
        call.match("POST", "auth/email")?.let { return sendLink(call) }
        call.match("GET", "auth/poll")?.let { return poll(call) }
        call.match("POST", "auth/approval")?.let { return approve(call) }
        call.match("GET", "wallets/{guid}/payload")?.let { return payload(call, it.getValue("guid")) }
        call.match("POST", "wallets/{guid}/2fa")?.let { return secondFactor(call, it.getValue("guid")) }
        call.match("POST", "wallets/{guid}/2fa/sms")?.let { return sms(call, it.getValue("guid")) }
        call.match("POST", "wallets")?.let { return insert(call) }
        call.match("POST", "wallets/{guid}")?.let { return pairedPayload(call, it.getValue("guid")) }
        call.match("PUT", "wallets/{guid}")?.let { return replacePayload(call, it.getValue("guid")) }
        call.match("POST", "pin-store")?.let { return pinStore(call) }
        call.match("POST", "settings")?.let { return settings(call) }
        return null
    }

    private fun add(wallet: Wallet) {
        wallets[wallet.guid] = wallet
        wallet.email?.let { walletOfEmail[it.lowercase()] = wallet.guid }
    }

    private fun session(call: Call): Pair<String, Session>? =
        call.headers["Authorization"]?.removePrefix("Bearer ")?.let { id -> sessions[id]?.let { id to it } }

    /** Mails a link whose payload says what the email leads to: its wallet, or a sign-up. */
    private fun sendLink(call: Call): MockResponse {
        val (id, session) = session(call) ?: return failure(401, "Unknown session")
        val body = call.json()
        val email = requireNotNull(body.text("email")) { "email is required" }.trim()
        require(!body.text("captcha").isNullOrBlank()) { "captcha is required" }
        mailLink(id, session, email)
        return noContent()
    }

    private fun mailLink(id: String, session: Session, email: String) {
        val wallet = walletOfEmail[email.lowercase()]?.let(wallets::get)
        val info = buildJsonObject {
            put("session_id", id)
            put("email", email)
            if (wallet == null) {
                put("wallet", JsonNull)
            } else {
                put("wallet", buildJsonObject {
                    put("guid", wallet.guid)
                    put("email", email)
                    put("session_id", id)
                    put("two_fa_type", wallet.twoFaType)
                })
            }
        }
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString(info.toString().toByteArray())
        session.link = payload
        session.info = info
        session.decided = null
        outbox += Message(email, "$LINK_ROOT$payload")
    }

    private fun poll(call: Call): MockResponse {
        val (_, session) = session(call) ?: return failure(401, "Unknown session")
        return ok(
            when (session.decided) {
                true -> session.info!!
                false -> buildJsonObject { put("request_denied", true) }
                null -> buildJsonObject { put("response_type", "CONTINUE_POLLING") }
            }
        )
    }

    /** Approves or denies the session a mailed link was for; a link used or replaced has expired. */
    private fun approve(call: Call): MockResponse {
        val body = call.json()
        val session = body.text("session_id")?.let(sessions::get)
        if (session == null || session.link == null || session.link != body.text("payload")) {
            return MockResponse().setResponseCode(400).setHeader("Content-Type", "application/json")
                .setBody(buildJsonObject { put("link_expired", true) }.toString())
        }
        session.decided = body["confirm_login"]?.jsonPrimitive?.contentOrNull == "true"
        session.link = null
        return noContent()
    }

    /**
     * The encrypted payload, for a session whose approved link named this wallet. Another session
     * asking for it is mailed a link to approve first.
     */
    private fun payload(call: Call, guid: String): MockResponse {
        val (id, session) = session(call) ?: return failure(401, "Unknown session")
        val wallet = wallets[guid] ?: return initialError("Unknown wallet")
        if (session.decided != true || session.walletGuid() != guid) {
            wallet.email?.let { mailLink(id, session, it) }
            return initialError("Approve the sign-in link we mailed you first")
        }
        if (wallet.twoFaType != 0 && guid !in session.verified) {
            if (wallet.twoFaType == SMS) sendSms(session, wallet)
            return ok(buildJsonObject {
                put("guid", guid)
                put("auth_type", wallet.twoFaType)
            })
        }
        return ok(wallet.body())
    }

    private fun secondFactor(call: Call, guid: String): MockResponse {
        val (_, session) = session(call) ?: return failure(401, "Unknown session")
        val wallet = wallets[guid]?.takeIf { session.decided == true && session.walletGuid() == guid }
            ?: return initialError("Approve the sign-in link we mailed you first")
        val code = call.json().text("code").orEmpty().trim()
        val right = when (wallet.twoFaType) {
            SMS -> session.smsCode != null && code == session.smsCode
            AUTHENTICATOR -> wallet.authenticatorSecret?.let { secret -> code in totpWindow(secret) } == true
            YUBIKEY -> wallet.yubikeyId != null && code.length == YUBIKEY_OTP_LENGTH && code.startsWith(wallet.yubikeyId)
            else -> false
        }
        if (!right) return failure(401, "Incorrect verification code")
        session.verified += guid
        session.smsCode = null
        return ok(wallet.body())
    }

    private fun sms(call: Call, guid: String): MockResponse {
        val (_, session) = session(call) ?: return failure(401, "Unknown session")
        val wallet = wallets[guid]?.takeIf { it.twoFaType == SMS && session.walletGuid() == guid }
            ?: return failure(400, "This wallet has no SMS verification")
        sendSms(session, wallet)
        return ok(buildJsonObject { put("sms_number", wallet.maskedNumber()) })
    }

    private fun insert(call: Call): MockResponse {
        val body = call.json()
        val guid = requireNotNull(body.text("guid")) { "guid is required" }
        val email = body.text("email")
        require(!body.text("payload").isNullOrBlank()) { "payload is required" }
        require(email == null || !body.text("captcha").isNullOrBlank()) { "captcha is required" }
        if (wallets.containsKey(guid)) return failure(409, "A wallet with this id exists")
        add(Wallet(guid, requireNotNull(body.text("sharedKey")) { "sharedKey is required" }, body.text("payload")!!, email))
        return noContent()
    }

    private fun pairedPayload(call: Call, guid: String): MockResponse {
        val wallet = wallets[guid]?.takeIf { it.sharedKey == call.json().text("sharedKey") }
            ?: return failure(403, "Unknown wallet")
        return ok(wallet.body())
    }

    /** A new payload for the wallet, from the holder of its shared key (a password change re-encrypts it). */
    private fun replacePayload(call: Call, guid: String): MockResponse {
        val body = call.json()
        val wallet = wallets[guid]?.takeIf { it.sharedKey == body.text("sharedKey") } ?: return failure(403, "Unknown wallet")
        wallet.payload = requireNotNull(body.text("payload")?.takeIf { it.isNotBlank() }) { "payload is required" }
        return noContent()
    }

    /** Keeps a value under a key and a PIN, and hands it back only for that PIN. */
    private fun pinStore(call: Call): MockResponse {
        val body = call.json()
        val key = requireNotNull(body.text("key")) { "key is required" }
        val pin = requireNotNull(body.text("pin")) { "pin is required" }
        return when (body.text("method")) {
            "put" -> {
                val value = requireNotNull(body.text("value")) { "value is required" }
                pins[key] = pin to value
                ok(buildJsonObject { put("success", value) })
            }
            "get" -> {
                val (storedPin, value) = pins[key] ?: return failure(404, "Unknown PIN key")
                if (storedPin != pin) failure(401, "Incorrect PIN") else ok(buildJsonObject { put("success", value) })
            }
            else -> failure(400, "Unknown method")
        }
    }

    private fun settings(call: Call): MockResponse {
        val body = call.json()
        val wallet = body.text("guid")?.let(wallets::get)?.takeIf { it.sharedKey == body.text("sharedKey") }
            ?: return failure(403, "Unknown wallet")
        val method = requireNotNull(body.text("method")) { "method is required" }
        val payload = body.text("payload").orEmpty()
        when (method) {
            "get-info" -> return ok(buildJsonObject {
                put("guid", wallet.guid)
                put("email", wallet.email)
                put("auth_type", wallet.twoFaType)
                put("sms_number", wallet.smsNumber)
                wallet.settings.filterKeys { it != "sms_code" && it != "google_pending" }.forEach { (name, value) -> put(name, value) }
            })
            // A changed email is stored unverified; a malformed one is refused.
            "update-email" -> {
                if (!EMAIL.matches(payload)) return failure(400, "Invalid email")
                wallet.settings["email"] = payload
                wallet.settings["email_verified"] = "0"
            }
            // A new number is stored unverified and gets a code by SMS.
            "update-sms" -> {
                if (!PHONE.matches(payload)) return failure(400, "Invalid phone number")
                wallet.settings["sms_number"] = payload
                wallet.settings["sms_verified"] = "0"
                wallet.settings["sms_code"] = (random.nextInt(90_000) + 10_000).toString()
                outbox += Message(payload, wallet.settings.getValue("sms_code"))
            }
            "verify-sms" -> {
                if (wallet.settings["sms_code"] == null || wallet.settings["sms_code"] != payload.trim()) {
                    return failure(400, "Invalid code")
                }
                wallet.settings.remove("sms_code")
                wallet.settings["sms_verified"] = "1"
            }
            // SMS as the second factor needs a verified number.
            "update-auth-type" -> {
                if (payload == "5" && wallet.settings["sms_verified"] != "1") return failure(400, "Phone number not verified")
                wallet.settings["auth_type"] = payload
            }
            // A new authenticator secret waits until a code from it is verified.
            "setup-google-auth" -> {
                val secret = (1..16).map { BASE32[random.nextInt(BASE32.length)] }.joinToString("")
                wallet.settings["google_pending"] = secret
                return ok(buildJsonObject {
                    put("success", true)
                    put("secret", secret)
                })
            }
            "verify-google-auth" -> {
                val secret = wallet.settings["google_pending"] ?: return failure(400, "No authenticator set up")
                if (payload.trim() !in totpWindow(secret)) return failure(400, "Invalid code")
                wallet.settings.remove("google_pending")
                wallet.settings["auth_type"] = "4"
            }
            "update-yubikey" -> {
                if (payload.trim().length < YUBIKEY_ID_LENGTH) return failure(400, "Invalid security key code")
                wallet.settings["auth_type"] = "1"
            }
            else -> wallet.settings[method.removePrefix("update-").replace('-', '_')] = payload
        }
        return ok(buildJsonObject { put("success", true) })
    }

    private fun sendSms(session: Session, wallet: Wallet) {
        val code = (random.nextInt(900_000) + 100_000).toString()
        session.smsCode = code
        outbox += Message(wallet.smsNumber!!, code)
    }

    private fun Session.walletGuid(): String? =
        (info?.get("wallet") as? JsonObject)?.get("guid")?.jsonPrimitive?.contentOrNull

    private fun Wallet.body() = buildJsonObject {
        put("guid", guid)
        put("payload", payload)
    }

    private fun Wallet.maskedNumber() = smsNumber!!.let { it.take(3) + "*".repeat((it.length - 5).coerceAtLeast(0)) + it.takeLast(2) }

    /** RFC 6238 codes of the current 30-second step and its neighbours. */
    internal fun totpWindow(secret: String): Set<String> {
        val key = base32(secret)
        val step = System.currentTimeMillis() / 1000 / 30
        return (step - 1..step + 1).map { counter ->
            val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key, "HmacSHA1")) }
            val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array())
            val offset = hash.last().toInt() and 0x0f
            val binary = ByteBuffer.wrap(hash, offset, 4).int and 0x7fffffff
            "%06d".format(binary % 1_000_000)
        }.toSet()
    }

    private fun base32(text: String): ByteArray {
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        val bits = text.uppercase().filter { it in alphabet }.flatMap { c ->
            val v = alphabet.indexOf(c)
            (4 downTo 0).map { (v shr it) and 1 }
        }
        return ByteArray(bits.size / 8) { b -> (0 until 8).fold(0) { acc, i -> (acc shl 1) or bits[b * 8 + i] }.toByte() }
    }

    private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.contentOrNull

    private fun failure(code: Int, message: String) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody(buildJsonObject { put("error", message) }.toString())

    private fun initialError(message: String) =
        MockResponse().setResponseCode(401).setHeader("Content-Type", "application/json")
            .setBody(buildJsonObject { put("initial_error", message) }.toString())

    companion object {
        /** Sign-in links open the app (its manifest names this host). */
        const val LINK_ROOT = "https://login.wallet-service.example/#/login/"
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private const val BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        private const val YUBIKEY_ID_LENGTH = 12
        private val PHONE = Regex("\\+[0-9]{7,15}")
        private const val SMS = 5
        private const val AUTHENTICATOR = 4
        private const val YUBIKEY = 1
        private const val YUBIKEY_OTP_LENGTH = 44
    }
}
