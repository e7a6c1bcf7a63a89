package com.blockchain.predictions

import kotlinx.serialization.Serializable

/**
 * Typed predictions deeplink payload for deep link parsing and builders.
 *
 * @property destination Destination screen.
 * @property id Optional destination identifier.
 * @property query Optional query.
 * @property category Optional category.
 * @property requestId Optional deposit request id.
 * @property accountId Optional account id.
 * @property currencyTicker Optional currency ticker.
 * @property method Optional deposit method.
 * @property network Optional network value for deposit.
 */
@Serializable
data class PredictionsDeeplinkDestination(
    val destination: String,
    val id: String? = null,
    val query: String? = null,
    val category: String? = null,
    val requestId: String? = null,
    val accountId: String? = null,
    val currencyTicker: String? = null,
    val method: String? = null,
    val network: String? = null,
) {
    /**
     * Each value is form-encoded with URLEncoder, so '&' and '=' inside a value cannot split the
     * query, and spaces become '+' rather than "%20". For example, accountId "a b&c" becomes
     * "a+b%26c". The currency goes under the key "code", and the parameters always appear in this
     * fixed order.
     */
    companion object {
        /**
         * Builds the deposit path with URL-encoded query parameters [accountId], [code], [method] and [network].
         */
        fun depositPath(
            accountId: String,
            code: String,
            method: String,
            network: String,
        ): String =
            "/app/predictions/deposit?" +
                "accountId=${java.net.URLEncoder.encode(accountId, "UTF-8")}&" +
                "code=${java.net.URLEncoder.encode(code, "UTF-8")}&" +
                "method=${java.net.URLEncoder.encode(method, "UTF-8")}&" +
                "network=${java.net.URLEncoder.encode(network, "UTF-8")}"
    }
}
