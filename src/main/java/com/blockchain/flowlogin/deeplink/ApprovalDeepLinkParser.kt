/*
 * Turns an approval deeplink URI into ApprovalDeepLinkData, or returns null when any step fails.
 * The payload is taken from the URI, decoded to a JSON string, and then parsed only to read
 * session_id.
 */
package com.blockchain.flowlogin.deeplink

import android.net.Uri
import com.blockchain.flowlogin.utils.PayloadHandler
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import timber.log.Timber

object ApprovalDeepLinkParser {
    /**
     * Lenient parsing with unknown keys ignored lets a payload with extra fields or relaxed syntax
     * still yield a session_id.
     */
    private val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }

    fun parse(uri: Uri): ApprovalDeepLinkData? {
        val rawPayload = PayloadHandler.getDataFromUri(uri) ?: return null
        val decodedPayloadJson = try {
            PayloadHandler.decodeToJsonString(rawPayload)
        } catch (e: Throwable) {
            Timber.e(e, "Failed to decode approval deeplink payload")
            return null
        }

        // If the payload is not a JSON object, or session_id is absent, JSON null or blank, the
        // result is null.
        val sessionId = try {
            json.parseToJsonElement(decodedPayloadJson).jsonObject["session_id"]
                ?.jsonPrimitive
                ?.contentOrNull
                ?.takeUnless(String::isBlank)
        } catch (e: Throwable) {
            Timber.e(e, "Failed to parse session_id from approval deeplink payload")
            null
        } ?: return null

        return ApprovalDeepLinkData(
            sessionId = sessionId,
            base64Payload = rawPayload,
            decodedPayloadJson = decodedPayloadJson
        )
    }
}
