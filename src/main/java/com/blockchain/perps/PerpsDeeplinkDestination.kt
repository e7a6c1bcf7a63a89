package com.blockchain.perps

import java.net.URLEncoder
import kotlinx.serialization.Serializable

/**
 * Perps deeplink target: a [destination] plus an optional [code] and [requestId].
 */
@Serializable
data class PerpsDeeplinkDestination(
    val destination: String,
    val code: String? = null,
    val requestId: String? = null,
) {
    companion object {
        /**
         * Builds the `/app/perps/deposit` route with URL-encoded `accountId`, `code` and `method`
         * query values.
         */
        fun depositPath(
            accountId: String,
            code: String,
            method: String,
        ): String {
            // URLEncoder applies form encoding, so a value such as "a b&c" becomes "a+b%26c" and
            // cannot break the query string.
            val a = URLEncoder.encode(accountId, "UTF-8")
            val c = URLEncoder.encode(code, "UTF-8")
            val m = URLEncoder.encode(method, "UTF-8")
            return "/app/perps/deposit?accountId=$a&code=$c&method=$m"
        }
    }
}
