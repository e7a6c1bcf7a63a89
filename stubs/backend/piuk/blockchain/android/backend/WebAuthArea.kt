package piuk.blockchain.android.backend

import java.net.URLEncoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the wallet service's secure channel to browsers (`wallet/secure-channel`): a browser
 * asking to log in to a wallet opens a channel ([browserLoginRequest]), whose link the service sends
 * to the wallet's owner (the wallet service's outbox); the app's answer on the channel is kept as
 * the browser would read it. A channel answers once.
 */
class WebAuthArea(private val walletArea: WalletArea) : Area("wallet") {

    class Channel(val pubkey: String, val browser: String, val ip: String) {
        /** True once approved, false once denied, null while unanswered. */
        @Volatile
        var approved: Boolean? = null
    }

    val channels = ConcurrentHashMap<String, Channel>()
    private val random = SecureRandom()

    /** A browser at [ip] asks to log in to the wallet of [email]: the link of its request, sent to [email]. */
    fun browserLoginRequest(email: String, browser: String = "Firefox on Linux", ip: String = "203.0.113.7"): String {
        val channelId = UUID.randomUUID().toString()
        val pubkey = ByteArray(33).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        channels[channelId] = Channel(pubkey, browser, ip)
        val fields = listOf("CHANNEL_ID" to channelId, "PUBKEY" to pubkey, "BROWSER" to browser, "IP" to ip)
            .joinToString("&") { (name, value) -> "$name=" + URLEncoder.encode(value, "UTF-8") }
        val link = "$LINK_ROOT?payload=" + URLEncoder.encode(fields, "UTF-8")
        walletArea.outbox += WalletArea.Message(email, link)
        return link
    }

    override fun route(call: Call): MockResponse? {
        call.match("POST", "secure-channel")?.let { return answer(call) }
        return null
    }

    private fun answer(call: Call): MockResponse {
        val body = call.json()
        val channel = body["channelId"]?.jsonPrimitive?.contentOrNull?.let(channels::get)
            ?.takeIf { it.pubkey == body["pubkey"]?.jsonPrimitive?.contentOrNull }
            ?: return error(404, "NOT_FOUND", "No browser waits on this channel")
        if (channel.approved != null) return error(409, "CONFLICT", "This login request was answered already")
        channel.approved = requireNotNull(body["success"]?.jsonPrimitive?.booleanOrNull) { "success is required" }
        return noContent()
    }

    companion object {
        const val LINK_ROOT = "https://wallet-service.example/login-request"
    }
}
