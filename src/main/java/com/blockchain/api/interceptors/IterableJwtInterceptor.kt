/*
 * Attaches a bearer from IterableJwtAuthorizer to requests for the Iterable API host, and retries
 * once with a fresh token when the reply is a 401 whose JSON code is InvalidJwtPayload. Other
 * hosts, and calls made when no authorizer resolves, go through as they are. The retry carries a
 * JwtRetryMarker tag, so when it passes through intercept again it keeps its header and never
 * triggers another refresh. Shared state in suppressedRefreshBearer remembers a refreshed token
 * that still failed, which stops repeated refreshes for it until a retry with that token succeeds.
 */
package com.blockchain.api.interceptors

import com.blockchain.koin.payloadScopeOrNull
import com.blockchain.logging.Logger
import java.net.HttpURLConnection
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Signs api.iterable.com requests with a JWT from [IterableJwtAuthorizer].
 */
class IterableJwtInterceptor(
    private val authorizerProvider: () -> IterableJwtAuthorizer?,
) : Interceptor {

    /**
     * The no-arg form resolves the authorizer on every request, because the provider is invoked
     * inside intercept, so a payload scope that appears later is picked up.
     */
    constructor() : this(authorizerProvider = { resolveAuthorizerSafely() })

    /**
     * Tag type put on the retry request; its presence is how intercept recognises its own retry.
     */
    object JwtRetryMarker

    /**
     * Last refreshed bearer whose retry still failed. It is Volatile so the unsynchronized read in
     * isRefreshSuppressedFor sees writes made under the lock.
     */
    @Volatile
    private var suppressedRefreshBearer: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val host = original.url.host
        if (!host.equals(ITERABLE_API_HOST, ignoreCase = true)) {
            return chain.proceed(original)
        }

        val authorizer = authorizerProvider()
        if (authorizer == null) {
            Logger.w("IterableJwtInterceptor: no IterableJwtAuthorizer available; request will be sent without bearer")
            return chain.proceed(original)
        }

        val isInterceptorRetry = original.tag(JwtRetryMarker::class.java) != null
        // On a retry the header already holds the fresh bearer, so it is reused instead of fetched
        // again.
        var bearer = if (isInterceptorRetry) {
            original.header("Authorization")
        } else {
            authorizer.bearerAuthorizationBlocking()
        }
        // A null bearer on a first attempt forces one refresh before anything is sent.
        if (bearer == null && !isInterceptorRetry) {
            bearer = authorizer.invalidateBearerAndGetFreshBlocking()
        }

        // Retries and requests without a usable bearer are sent unchanged; a missing bearer only
        // logs a warning.
        val firstRequest = if (!bearer.isNullOrEmpty() && !isInterceptorRetry) {
            original.newBuilder()
                .header("Authorization", bearer)
                .build()
        } else {
            if (bearer.isNullOrEmpty()) {
                Logger.w(
                    "IterableJwtInterceptor: bearer unavailable; request will likely fail for JWT-enabled key",
                )
            }
            original
        }

        val response = chain.proceed(firstRequest)
        // Only a first attempt that had a bearer and got InvalidJwtPayload goes on to refresh;
        // every other response is returned as is.
        if (!shouldRefreshJwt(response) || isInterceptorRetry || bearer.isNullOrEmpty()) {
            return response
        }

        if (isRefreshSuppressedFor(bearer)) {
            Logger.w("IterableJwtInterceptor: suppressing repeated JWT refresh for consecutively invalid bearer")
            return response
        }

        val freshBearer = authorizer.invalidateBearerAndGetFreshBlocking()
        if (freshBearer == null) {
            Logger.w("IterableJwtInterceptor: failed to refresh Iterable JWT after InvalidJwtPayload")
            return response
        }

        // The failed response is closed only once a retry is certain; every earlier return hands
        // it back to the caller still open.
        response.close()

        val retry = original.newBuilder()
            .header("Authorization", freshBearer)
            .tag(JwtRetryMarker::class.java, JwtRetryMarker)
            .build()

        val retryResponse = chain.proceed(retry)
        // Success clears suppression for this token; failure stores it, so the next first attempt
        // failing with the same bearer skips the refresh.
        if (!shouldRefreshJwt(retryResponse)) {
            clearSuppressionIfMatches(freshBearer)
            return retryResponse
        }

        suppressRefreshFor(freshBearer)
        Logger.w("IterableJwtInterceptor: retry after JWT refresh still returned InvalidJwtPayload")
        return retryResponse
    }

    /**
     * Only refresh when the API answers 401 with an InvalidJwtPayload code.
     */
    private fun shouldRefreshJwt(response: Response): Boolean {
        if (response.code != HttpURLConnection.HTTP_UNAUTHORIZED) {
            return false
        }
        // peekBody copies at most 8 KiB without consuming the body, so the caller can still read
        // it; read errors are treated as an empty body.
        val body = try {
            response.peekBody(MAX_ERROR_BODY_BYTES).string()
        } catch (_: Exception) {
            ""
        }
        if (body.isBlank()) {
            return false
        }
        val code = try {
            // Non-JSON text, a non-object root or a missing code all end as null, which never
            // equals the expected code.
            Json.parseToJsonElement(body).jsonObject["code"]?.jsonPrimitive?.contentOrNull
        } catch (_: Exception) {
            null
        }
        return INVALID_JWT_PAYLOAD_CODE.equals(code, ignoreCase = true)
    }

    /** Avoid an endless refresh/retry/refresh loop for the same consecutively invalid bearer. */
    private fun suppressRefreshFor(bearer: String) {
        synchronized(this) {
            suppressedRefreshBearer = bearer
        }
    }

    private fun clearSuppressionIfMatches(bearer: String) {
        synchronized(this) {
            if (suppressedRefreshBearer == bearer) {
                suppressedRefreshBearer = null
            }
        }
    }

    private fun isRefreshSuppressedFor(bearer: String): Boolean {
        return suppressedRefreshBearer == bearer
    }

    companion object {
        private const val ITERABLE_API_HOST = "api.iterable.com"
        private const val INVALID_JWT_PAYLOAD_CODE = "InvalidJwtPayload"
        private const val MAX_ERROR_BODY_BYTES = 8 * 1024L

        /**
         * Resolves the authorizer from the payload scope. Returns null when no scope or
         * authorizer is available, so the request proceeds unsigned.
         */
        private fun resolveAuthorizerSafely(): IterableJwtAuthorizer? =
            try {
                payloadScopeOrNull?.get<IterableJwtAuthorizer>()
            } catch (_: Exception) {
                null
            }
    }
}
