package com.blockchain.api.authenticators

import com.blockchain.api.selfcustody.AuthRequest
import com.blockchain.api.selfcustody.SharedKeyAuthApi
import com.blockchain.api.services.SelfCustodyServiceAuthCredentials
import com.blockchain.koin.payloadScopeOrNull
import com.blockchain.outcome.Outcome
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Handles 401 responses from the self-custody SharedKey API by re-fetching a fresh session
 * using the stored credentials, then retrying the original request.
 *
 *  - Supports concurrent refresh coalescing (only one auth call in-flight at a time)
 *  - Caps at [MAX_RETRIES] to prevent loops
 */
class SharedKeyAuthenticator(
    private val authApiClass: KClass<*>,
) : Authenticator, KoinComponent {

    companion object {
        private const val MAX_RETRIES = 2
    }

    /**
     * Volatile because the fast path reads this outside the mutex, from OkHttp's threads.
     */
    @Volatile
    private var inFlightRefresh: Deferred<Outcome<Exception, Unit>>? = null
    private val authMutex = Mutex()
    /**
     * SupervisorJob keeps one failed auth call from cancelling the scope, so later refreshes can
     * still start.
     */
    private val refreshScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun getCredentials(): SelfCustodyServiceAuthCredentials? =
        payloadScopeOrNull?.get<SelfCustodyServiceAuthCredentials>()

    private fun getAuthApi(): SharedKeyAuthApi? =
        payloadScopeOrNull?.get<SharedKeyAuthApi>(authApiClass)

    override fun authenticate(route: Route?, response: Response): Request? {
        // Stop after MAX_RETRIES to avoid infinite 401 loops
        if (response.responseCount() >= MAX_RETRIES) return null

        // Returning null hands the 401 back to the caller without a retry.
        val guid = getCredentials()?.guidOrNull ?: return null
        val hashedSharedKey = getCredentials()?.hashedSharedKeyOrNull ?: return null
        val api = getAuthApi() ?: return null

        // authenticate is synchronous, so the calling thread blocks until the shared refresh ends.
        val authResult = runBlocking(Dispatchers.IO) {
            refreshSession(
                api = api,
                request = AuthRequest(
                    guid = guid,
                    sharedKey = hashedSharedKey,
                ),
            )
        }

        if (authResult is Outcome.Success) {
            // Rebuild the request so it gets re-processed by the chain.
            return response.request.newBuilder().build()
        }
        return null
    }

    private suspend fun refreshSession(
        api: SharedKeyAuthApi,
        request: AuthRequest,
    ): Outcome<Exception, Unit> {
        // Fast path: piggyback on an already-in-flight auth request
        inFlightRefresh?.let { return it.await() }

        authMutex.withLock {
            // Double-check inside the lock
            inFlightRefresh?.let { return it.await() }

            val deferred = refreshScope.async {
                api.auth(request)
            }
            inFlightRefresh = deferred
            return try {
                deferred.await()
            } finally {
                // Cleared after completion so the next 401 starts a new auth call. Callers already
                // awaiting this deferred still get its result.
                inFlightRefresh = null
            }
        }
    }

    /**
     * Counts this response and every prior one, so the first 401 gives 1. With MAX_RETRIES at 2,
     * each request gets one refresh and retry, and a second 401 returns null.
     */
    private fun Response.responseCount(): Int {
        var count = 1
        var prior = this.priorResponse
        while (prior != null) {
            count++
            prior = prior.priorResponse
        }
        return count
    }
}
