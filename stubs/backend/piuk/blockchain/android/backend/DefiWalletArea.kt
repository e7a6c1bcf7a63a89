package piuk.blockchain.android.backend

import java.security.SecureRandom
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the backend's DeFi wallet routes (`nabu-api/defi/wallets`): the wallets of the
 * signed-in user (from `defi.json`, the wallets themselves from the wallet service's state), each
 * named by an HMAC of its guid, and a wallet's payload behind its second factor. An SMS code goes
 * to the wallet service's outbox.
 */
class DefiWalletArea(state: BackendState, private val walletArea: WalletArea) : Area("nabu-api") {

    private class Owned(val guid: String, val created: String, var lastAccess: String)

    private val seed = state.seed("defi")
    private val hmacKey = seed.getValue("hmacKey").jsonPrimitive.content
    private val owners: Map<String, List<Owned>> = seed.getValue("owners").jsonObject.mapValues { (_, wallets) ->
        wallets.jsonArray.map {
            val created = it.jsonObject.getValue("created").jsonPrimitive.content
            Owned(it.jsonObject.getValue("guid").jsonPrimitive.content, created, created)
        }
    }
    /** guid → the SMS code last sent for it. */
    private val smsCodes = ConcurrentHashMap<String, String>()
    private val random = SecureRandom()

    override fun route(call: Call): MockResponse? {
        call.match("GET", "defi/wallets")?.let { return list(call) }
        call.match("POST", "defi/wallets/{guidHmac}")?.let { return detail(call, it.getValue("guidHmac")) }
        return null
    }

    private fun owned(call: Call): List<Owned>? =
        call.user?.let { owners[it.getValue("id").jsonPrimitive.content].orEmpty() }

    private fun list(call: Call): MockResponse {
        val owned = owned(call) ?: return unauthorized()
        return ok(buildJsonObject {
            put("wallets", buildJsonArray {
                owned.forEach { entry ->
                    val wallet = walletArea.wallet(entry.guid) ?: return@forEach
                    add(summary(entry, wallet))
                }
            })
        })
    }

    /**
     * A wallet without a second factor, or with the right [code], comes with its shared key and
     * payload. Asked for without a code, an SMS wallet has one sent and comes without them; a wrong
     * code is refused.
     */
    private fun detail(call: Call, guidHmac: String): MockResponse {
        val owned = owned(call) ?: return unauthorized()
        val entry = owned.firstOrNull { hmac(it.guid) == guidHmac }
            ?: return error(404, "NOT_FOUND", "No such wallet")
        val wallet = walletArea.wallet(entry.guid) ?: return error(404, "NOT_FOUND", "No such wallet")
        val code = call.body.takeIf { it.isNotBlank() }?.let { call.json()["code"]?.jsonPrimitive?.contentOrNull }
        val unlocked = when {
            wallet.twoFaType == 0 -> true
            code == null -> {
                if (wallet.twoFaType == SMS) sendSms(wallet)
                false
            }
            wallet.twoFaType == SMS -> smsCodes[wallet.guid] != null && smsCodes.remove(wallet.guid, code.trim())
            wallet.twoFaType == AUTHENTICATOR -> wallet.authenticatorSecret?.let { code.trim() in walletArea.totpWindow(it) } == true
            else -> false
        }
        if (code != null && !unlocked) return error(401, "INVALID_2FA_CODE", "Incorrect verification code")
        if (unlocked) entry.lastAccess = Instant.now().toString()
        return ok(
            JsonObject(
                summary(entry, wallet) + buildJsonObject {
                    put("shared_key", if (unlocked) wallet.sharedKey else "")
                    put("payload", if (unlocked) wallet.payload else "")
                }
            )
        )
    }

    private fun summary(entry: Owned, wallet: WalletArea.Wallet) = buildJsonObject {
        put("guid_hmac", hmac(wallet.guid))
        put("guid", wallet.guid)
        put("email_verified", wallet.email != null)
        put("2fa_type", wallet.twoFaType)
        wallet.smsNumber?.let { put("sms_number_last_digits", it.takeLast(4)) }
        put("created_date", entry.created)
        put("updated_date", entry.created)
        put("last_access_date", entry.lastAccess)
    }

    private fun sendSms(wallet: WalletArea.Wallet) {
        // The app's SMS code field takes five digits.
        val code = (random.nextInt(90_000) + 10_000).toString()
        smsCodes[wallet.guid] = code
        walletArea.outbox += WalletArea.Message(wallet.smsNumber!!, code)
    }

    private fun hmac(guid: String): String =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(hmacKey.toByteArray(), "HmacSHA256")) }
            .doFinal(guid.toByteArray()).joinToString("") { "%02x".format(it) }

    private companion object {
        const val SMS = 5
        const val AUTHENTICATOR = 4
    }
}
