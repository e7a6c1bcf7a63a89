package piuk.blockchain.android.backend

import java.security.KeyFactory
import java.security.MessageDigest
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the self-custody service's Midnight redemption (`wallet-pubkey`): the allocation of
 * the wallet whose guid and shared key hash to the request's credentials (`midnight.json`, per
 * email) thaws in equal parts; `status` tells the current part, `build` gives the transaction of the
 * open part with the digest the destination key signs, and `push` takes it only with a valid
 * Ed25519 signature of that key, which redeems the part (the next waits its interval).
 */
class MidnightArea(state: BackendState, private val walletArea: WalletArea) : Area("wallet-pubkey") {

    private val allocations = state.seed("midnight")

    /** email → parts redeemed so far. */
    private val redeemed = ConcurrentHashMap<String, Int>()

    /** unsigned transaction → (email, digest, signing key). */
    private val built = ConcurrentHashMap<String, Triple<String, String, String>>()

    override fun route(call: Call): MockResponse? {
        call.match("POST", "midnight/redeem/status")?.let { return status(call) }
        call.match("POST", "midnight/redeem/build")?.let { return build(call) }
        call.match("POST", "midnight/redeem/push")?.let { return push(call) }
        return null
    }

    private fun emailOf(call: Call): String? {
        val auth = call.json()["auth"]?.jsonObject ?: return null
        return walletArea.allWallets().firstOrNull {
            sha256(it.guid) == auth["guidHash"]?.jsonPrimitive?.contentOrNull &&
                sha256(it.sharedKey) == auth["sharedKeyHash"]?.jsonPrimitive?.contentOrNull
        }?.email
    }

    private fun status(call: Call): MockResponse {
        val email = emailOf(call) ?: return unauthorized()
        val key = call.json()["destinationPubKey"]?.jsonPrimitive?.contentOrNull.orEmpty()
        val seed = allocations[email]?.jsonObject
        val total = seed?.get("totalAllocation")?.jsonPrimitive?.content?.toBigDecimal() ?: java.math.BigDecimal.ZERO
        val thaws = seed?.get("totalThaws")?.jsonPrimitive?.int ?: 0
        val done = redeemed[email] ?: 0
        val part = if (thaws == 0) java.math.BigDecimal.ZERO else total.divide(thaws.toBigDecimal())
        val status = when {
            seed == null -> "NO_CLAIM_FOUND"
            done >= thaws -> "REDEMPTION_COMPLETED"
            done > 0 -> "WAITING_CLAIM_TIME"
            else -> "SIGN_NEEDED"
        }
        return ok(buildJsonObject {
            put("destinationAddress", key)
            put("currentThaw", (done + 1).coerceAtMost(thaws).toString())
            put("totalThaws", thaws.toString())
            put("redeemableAmount", if (status == "SIGN_NEEDED") part.toPlainString() else "0")
            put("leftToRedeem", (total - part * done.toBigDecimal()).toPlainString())
            put("totalAllocation", total.toPlainString())
            put("redeemableInMs", if (status == "WAITING_CLAIM_TIME") seed!!.getValue("thawIntervalMs").jsonPrimitive.content else "0")
            put("amountRedeemed", (part * done.toBigDecimal()).toPlainString())
            put("nextToRedeem", if (done < thaws) part.toPlainString() else "0")
            put("adaBalance", seed?.get("adaBalance")?.jsonPrimitive?.content ?: "0")
            put("txFeeEstimated", seed?.get("txFeeEstimated")?.jsonPrimitive?.content ?: "0")
            put("status", status)
        })
    }

    private fun build(call: Call): MockResponse {
        val email = emailOf(call) ?: return unauthorized()
        val key = call.json()["destinationPubKey"]?.jsonPrimitive?.contentOrNull
            ?: return error(400, "BAD_REQUEST", "destinationPubKey is required")
        val seed = allocations[email]?.jsonObject ?: return error(400, "NO_CLAIM_FOUND", "No allocation for this wallet")
        val thaws = seed.getValue("totalThaws").jsonPrimitive.int
        val done = redeemed[email] ?: 0
        // Only the first part is open: the next waits its interval, which the stand-in never reaches.
        if (done > 0) return error(400, "NOT_REDEEMABLE", "No part is open for redemption")
        val unsignedTx = sha256("redeem:$email:${done + 1}:$key")
        val digest = sha256(unsignedTx)
        built[unsignedTx] = Triple(email, digest, key)
        return ok(buildJsonObject {
            put("unsignedTx", unsignedTx)
            put("redeemAmount", seed.getValue("totalAllocation").jsonPrimitive.content.toBigDecimal().divide(thaws.toBigDecimal()).toPlainString())
            put("preImages", buildJsonArray {
                add(buildJsonObject {
                    put("preImage", digest)
                    put("signingKey", key)
                    put("signatureAlgorithm", "ED25519")
                })
            })
        })
    }

    private fun push(call: Call): MockResponse {
        val email = emailOf(call) ?: return unauthorized()
        val body = call.json()
        val unsignedTx = body["unsignedTx"]?.jsonPrimitive?.contentOrNull.orEmpty()
        val (owner, digest, key) = built[unsignedTx]?.takeIf { it.first == email }
            ?: return error(400, "UNKNOWN_TX", "No such transaction")
        val signature = body["signatures"]?.jsonArray?.firstOrNull()?.jsonObject
        val valid = signature != null &&
            signature["preImage"]?.jsonPrimitive?.contentOrNull == digest &&
            verify(key, digest, signature["signature"]?.jsonPrimitive?.contentOrNull.orEmpty())
        if (!valid) return error(400, "BAD_SIGNATURE", "The transaction is not signed by its key")
        built.remove(unsignedTx)
        redeemed.merge(owner, 1, Int::plus)
        return ok(buildJsonObject {
            put("transactionId", sha256(unsignedTx + digest))
            put("status", "SUBMITTED")
            put("reason", null as String?)
        })
    }

    private fun verify(publicKeyHex: String, messageHex: String, signatureHex: String): Boolean = runCatching {
        // The X.509 form of an Ed25519 key: its fixed 12-byte prefix, then the 32 raw bytes.
        val x509 = hex("302a300506032b6570032100") + hex(publicKeyHex)
        Signature.getInstance("Ed25519").run {
            initVerify(KeyFactory.getInstance("Ed25519").generatePublic(X509EncodedKeySpec(x509)))
            update(hex(messageHex))
            verify(hex(signatureHex))
        }
    }.getOrDefault(false)

    private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(2 * it, 2 * it + 2).toInt(16).toByte() }

    private fun sha256(input: String): String =
        MessageDigest.getInstance("SHA-256").digest(input.toByteArray()).joinToString("") { "%02x".format(it) }
}
