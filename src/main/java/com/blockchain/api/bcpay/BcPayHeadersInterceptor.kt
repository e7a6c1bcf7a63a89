/*
 * Rewrites each outgoing request so the bearer token from the Authorization header travels as
 * x-session-token instead. It also adds the public API key, a journey id and a fixed auth version,
 * and drops Authorization before passing the request on.
 */
package com.blockchain.api.bcpay

import java.util.UUID

import okhttp3.Interceptor
import okhttp3.Response

internal class BcPayHeadersInterceptor(
    private val publicApiKey: String
) : Interceptor {
    /**
     * Generated once for each interceptor instance, so every request through the same instance
     * carries the same journey id.
     */
    private val journeyId: String = UUID.randomUUID().toString()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val authHeader = request.header("Authorization") ?: ""
        // If the header has no "Bearer " prefix, removePrefix leaves the value as it is.
        val token = authHeader.removePrefix("Bearer ")

        val newRequest = request.newBuilder()
            .header("x-public-api-key", publicApiKey)
            .header("x-journey-id", journeyId)
            .header("x-auth-version", "v1")
            .header("x-session-token", token)
            .removeHeader("Authorization")
            .removeHeader("authorization")
            .build()

        return chain.proceed(newRequest)
    }
}
