package piuk.blockchain.android.backend

import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the backend's KYC endpoints (`nabu-api`): the next step of the user's verification,
 * from the steps of `kyc.json` in their order (email, address, tax form for the residents of its
 * `taxForms` countries, phone, identity document), each one
 * that the user's state lacks and the app says it can show; and each step's submission, which
 * moves that state. The phone step texts a code to [outbox]; the document step hands out a token
 * for the vendor's SDK, and the vendor ([KycVendorArea]) reports the documents. Signed-out calls
 * share one state, that of the device's user.
 */
class KycArea(state: BackendState) : Area("nabu-api") {

    class Applicant {
        var email: String? = null
        var address: JsonObject? = null
        var taxFormResult: String? = null
        var ssn: String? = null
        var userData: JsonObject? = null
        var phone: String? = null
        var smsCode: String? = null
        var phoneVerified = false
        var documentsSent = false
        var verified = false
    }

    data class Sms(val to: String, val text: String)

    private val seed = state.seed("kyc")
    private val steps = seed.getValue("steps").jsonArray.map { it.jsonPrimitive.content }
    private val verifiedUsers = seed.getValue("verifiedUsers").jsonArray.map { it.jsonPrimitive.content }.toSet()
    private val smsCooldownPeriod = seed.getValue("smsCooldownPeriod").jsonPrimitive.int
    private val providerVerificationType = seed.getValue("providerVerificationType").jsonPrimitive.content
    private val taxForms = seed.getValue("taxForms").jsonObject
    private val taxFormCountries = taxForms.getValue("countries").jsonArray.map { it.jsonPrimitive.content }.toSet()
    private val applicants = ConcurrentHashMap<String, Applicant>()
    private val applicantOfToken = ConcurrentHashMap<String, Applicant>()
    private val random = SecureRandom()
    val outbox = CopyOnWriteArrayList<Sms>()

    /** The code of the last SMS sent to [phone]. */
    fun lastCode(phone: String): String? = outbox.lastOrNull { it.to == phone }?.text?.takeLast(CODE_LENGTH)

    /** The applicant a vendor token was given to, or null when the vendor knows no such token. */
    fun applicantOf(token: String): Applicant? = applicantOfToken[token]

    override fun route(call: Call): MockResponse? {
        val applicant = applicant(call)
        call.match("POST", "flows/kyc/next")?.let { return next(applicant, call) }
        call.match("POST", "kyc/email")?.let { return email(applicant, call) }
        call.match("PUT", "kyc/address")?.let { return address(applicant, call) }
        call.match("POST", "kyc/taxbit/complete")?.let { return taxForm(applicant, call) }
        call.match("PUT", "kyc/ssn")?.let { return ssn(applicant, call) }
        call.match("PUT", "kyc/user-data")?.let { return userData(applicant, call) }
        call.match("POST", "kyc/prove/instant-link")?.let { return sendSms(applicant, call) }
        call.match("POST", "kyc/prove/instant-link/resend")?.let { return resendSms(applicant) }
        call.match("POST", "kyc/prove/instant-link/verify")?.let { return verifyCode(applicant, call) }
        call.match("POST", "kyc/sumsub/token")?.let { return vendorToken(applicant) }
        return null
    }

    /** Whether the user [id] has passed the identity check. */
    fun isVerified(id: String): Boolean = applicants[id]?.verified ?: (id in verifiedUsers)

    private fun applicant(call: Call): Applicant {
        val id = call.user?.get("id")?.jsonPrimitive?.contentOrNull ?: DEVICE_USER
        return applicants.getOrPut(id) { Applicant().apply { verified = id in verifiedUsers } }
    }

    /** The first step of the seed's order that the applicant has not done and the app can show. */
    private fun next(applicant: Applicant, call: Call): MockResponse {
        val supported = call.json()["slugs"]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
        fun shows(slug: String) = supported.isEmpty() || slug in supported
        if (applicant.verified) return noContent()
        val step = steps.firstOrNull { slug -> shows(slug) && !done(applicant, slug) } ?: run {
            applicant.verified = true
            return noContent()
        }
        val (slug, meta) = when (step) {
            "PROVE_INSTANT_LINK_COLLECT_DATA" -> if (applicant.smsCode != null && shows(SMS_SENT)) {
                SMS_SENT to buildJsonObject {
                    put("phoneNumber", applicant.phone)
                    put("smsCooldownPeriod", smsCooldownPeriod)
                }
            } else {
                step to buildJsonObject { putJsonArray("requiredData") {} }
            }
            "SUMSUB_KYC" -> step to buildJsonObject { put("providerVerificationType", providerVerificationType) }
            "TAXBIT_TAX_DOC" -> step to buildJsonObject {
                putJsonObject("taxbit") {
                    put("accessToken", UUID.randomUUID().toString())
                    put("questionnaire", taxForms.getValue("questionnaire").jsonPrimitive.content)
                }
            }
            else -> step to buildJsonObject {}
        }
        return ok(buildJsonObject { putJsonObject("nextAction") { put("slug", slug); put("meta", meta) } })
    }

    private fun done(applicant: Applicant, slug: String): Boolean = when (slug) {
        "EMAIL_VERIFICATION" -> applicant.email != null
        "COLLECT_ADDRESS" -> applicant.address != null
        // Tax forms are for the residents of the seed's countries; a failed form is asked for again.
        "TAXBIT_TAX_DOC" -> applicant.address?.text("country") !in taxFormCountries || applicant.taxFormResult == "SUCCESS"
        "COLLECT_SSN" -> applicant.ssn != null
        "COLLECT_USER_DATA" -> applicant.userData != null
        "PROVE_INSTANT_LINK_COLLECT_DATA" -> applicant.phoneVerified
        "SUMSUB_KYC" -> applicant.documentsSent
        else -> true
    }

    private fun email(applicant: Applicant, call: Call): MockResponse {
        val email = call.json().text("email")?.trim().orEmpty()
        if (!EMAIL.matches(email)) return invalid("Check your email", "$email is not an email address.")
        applicant.email = email
        return noContent()
    }

    private fun address(applicant: Applicant, call: Call): MockResponse {
        val body = call.json()
        val missing = listOf("line1", "city", "postCode", "country").filter { body.text(it).isNullOrBlank() }
        if (missing.isNotEmpty()) return invalid("Check your address", "Missing: ${missing.joinToString()}.")
        if (body.text("country")!!.length != 2) return invalid("Check your address", "The country is a two-letter code.")
        applicant.address = body
        return noContent()
    }

    private fun taxForm(applicant: Applicant, call: Call): MockResponse {
        val result = call.json().text("result")
        if (result != "SUCCESS" && result != "ERROR") return invalid("Check the tax form", "Unknown result $result.")
        applicant.taxFormResult = result
        return noContent()
    }

    private fun ssn(applicant: Applicant, call: Call): MockResponse {
        val ssn = call.json().text("ssn").orEmpty()
        if (!Regex("""\d{9}""").matches(ssn)) return invalid("Check your SSN", "An SSN has 9 digits.")
        applicant.ssn = ssn
        return noContent()
    }

    private fun userData(applicant: Applicant, call: Call): MockResponse {
        val body = call.json()
        if (listOf("firstName", "lastName", "dob").any { body.text(it).isNullOrBlank() }) {
            return invalid("Check your details", "Your name and date of birth are needed.")
        }
        applicant.userData = body
        return noContent()
    }

    private fun sendSms(applicant: Applicant, call: Call): MockResponse {
        val phone = call.json().text("phoneNumber").orEmpty()
        if (phone.count(Char::isDigit) < 10) return invalid("Check your number", "$phone is not a mobile number.")
        applicant.phone = phone
        text(applicant)
        return ok(buildJsonObject { put("instantLinkUrlForTesting", JsonNull) })
    }

    private fun resendSms(applicant: Applicant): MockResponse {
        if (applicant.phone == null) return invalid("No number", "Enter your mobile number first.")
        text(applicant)
        return ok(buildJsonObject { put("instantLinkUrlForTesting", JsonNull) })
    }

    private fun text(applicant: Applicant) {
        val code = (0 until CODE_LENGTH).joinToString("") { random.nextInt(10).toString() }
        applicant.smsCode = code
        applicant.phoneVerified = false
        outbox += Sms(applicant.phone!!, "Your verification code is $code")
    }

    private fun verifyCode(applicant: Applicant, call: Call): MockResponse {
        val expected = applicant.smsCode ?: return invalid("No code sent", "Ask for a code first.")
        if (call.json().text("code") != expected) {
            return invalid("Wrong code", "That code is not right. Check the SMS and try again.")
        }
        applicant.phoneVerified = true
        applicant.smsCode = null
        return ok(buildJsonObject { put("state", "VERIFIED") })
    }

    private fun vendorToken(applicant: Applicant): MockResponse {
        val token = UUID.randomUUID().toString()
        applicantOfToken[token] = applicant
        return ok(
            buildJsonObject {
                put("token", token)
                put("expirationTime", Instant.now().plus(1, ChronoUnit.HOURS).toString())
            }
        )
    }

    private fun invalid(title: String, message: String) =
        error(400, "BAD_REQUEST", message, buildJsonObject {
            put("id", "KYC_INVALID")
            put("title", title)
            put("message", message)
        })

    private fun JsonObject.text(key: String) = this[key]?.takeIf { it !is JsonNull && it !is JsonArray }?.jsonPrimitive?.contentOrNull

    companion object {
        const val DEVICE_USER = "device"
        private const val SMS_SENT = "PROVE_INSTANT_LINK_SMS_LOADING"
        private const val CODE_LENGTH = 6
        private val EMAIL = Regex("""[^@\s]+@[^@\s]+\.[^@\s]+""")
    }
}

/**
 * Stand-in for the identity-document vendor's service (`sumsub`): it takes the documents the
 * vendor's SDK sends with a token the backend gave out, and tells the backend (as the vendor's
 * callback would) that the applicant's documents are in.
 */
class KycVendorArea(private val kyc: KycArea) : Area("sumsub") {
    override fun route(call: Call): MockResponse? {
        call.match("POST", "applicants/documents")?.let {
            val applicant = call.headers["X-Access-Token"]?.let(kyc::applicantOf)
                ?: return error(401, "UNAUTHORIZED", "Unknown access token")
            applicant.documentsSent = true
            return ok(buildJsonObject { put("reviewStatus", "pending") })
        }
        return null
    }
}

/**
 * Stand-in for the tax-form vendor's page (`taxbit/`), which the app's tax-form step shows: it takes
 * the app's config message (access token and questionnaire) and, once the form is sent, posts
 * `taxbit_success` back to the page's window, which the app's bridge forwards to the app.
 */
class TaxbitPageArea : Area("taxbit") {
    override fun route(call: Call): MockResponse? {
        if (call.method != "GET" || call.path.isNotEmpty()) return null
        return MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html").setBody(
            """
            <!doctype html><html><body>
            <h1 id="title">Tax form</h1>
            <button id="send" disabled onclick="window.postMessage(JSON.stringify({type:'taxbit_success'}), '*')">Send form</button>
            <script>
              window.addEventListener('message', function (e) {
                var d = typeof e.data === 'string' ? JSON.parse(e.data) : e.data;
                if (d.type !== 'config' || !d.accessToken) return;
                document.getElementById('title').textContent = 'Tax form ' + d.questionnaireType;
                document.getElementById('send').disabled = false;
              });
            </script>
            </body></html>
            """.trimIndent()
        )
    }
}
