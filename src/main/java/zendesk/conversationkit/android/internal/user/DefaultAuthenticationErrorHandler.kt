/*
 * Wraps suspend requests with JWT-aware error handling. Before a call it checks whether the stored
 * user's JWT has expired; on an expired token or an HTTP 401 it asks the AuthenticationDelegate
 * for a new JWT, stores it and reruns the request, up to the retry policy's maximum. An HTTP 403
 * sends a re-authentication event once, and revokes the user if that flag is already set. The
 * retry count and success flag are fields shared across calls, and a mutex lets concurrent callers
 * wait on one delegate fetch.
 */
package zendesk.conversationkit.android.internal.user

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import zendesk.conversationkit.android.AuthenticationDelegate
import zendesk.conversationkit.android.ConversationKit
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.getOrThrow
import zendesk.conversationkit.android.internal.Effect
import zendesk.conversationkit.android.internal.exception.JwtIsExpiredException
import zendesk.conversationkit.android.internal.extension.isJwtExpired
import zendesk.conversationkit.android.internal.user.data.UserActionProcessorRepository
import zendesk.conversationkit.android.model.RestRetryPolicy
import zendesk.logger.Logger

internal class DefaultAuthenticationErrorHandler(
    private val userActionProcessorRepository: UserActionProcessorRepository,
    private val jwtDecoder: Jwt.Decoder = Jwt.Decoder(),
    private val restRetryPolicy: RestRetryPolicy
) : AuthenticationErrorHandler {

    /**
     * Reset to false before each retry path and set true after a retried request succeeds, which
     * ends the retry loop.
     */
    private var isSuccessful: Boolean = false
    /**
     * Counts successful delegate fetches and goes back to 0 after a retried request succeeds; at
     * maxRetries the expiry pre-check is skipped.
     */
    private var retries: Int = 0
    private val _authenticationEvents: Channel<AuthenticationErrorHandler.AuthenticationEvent> =
        Channel(Channel.BUFFERED)
    override val authenticationEvents: Channel<AuthenticationErrorHandler.AuthenticationEvent>
        get() = _authenticationEvents
    private val mutex: Mutex = Mutex()

    override suspend fun executeWithAuthErrorHandling(function: suspend () -> Effect): Effect {
        try {
            // check if JWT is expired before invoking the request
            if (userActionProcessorRepository.getUser().jwt.isJwtExpired() && retries < restRetryPolicy.maxRetries) {
                isSuccessful = false
                return retryInvalidAuthentication(JwtIsExpiredException(), function)
            }

            return function.invoke()
        } catch (error: HttpException) {
            // Codes other than 401 and 403 are rethrown unchanged.
            return when (error.code()) {
                401 -> {
                    isSuccessful = false
                    return retryInvalidAuthentication(error, function)
                }
                403 -> return reAuthenticateUser(error)
                else -> throw error
            }
        }
    }

    private suspend fun retryInvalidAuthentication(error: Exception, function: suspend () -> Effect): Effect {
        val authenticationDelegate =
            ConversationKit.authenticationDelegate ?: return revokeUser(error)

        var effect: Effect = Effect.None
        // With maxRetries 3, each stored token adds one to retries; if the request keeps failing,
        // the loop repeats until retries is 3, and the catch then rethrows the request's error.
        while (retries < restRetryPolicy.maxRetries && !isSuccessful) {
            retrieveJWT(authenticationDelegate = authenticationDelegate, error)

            try {
                effect = function()
                isSuccessful = true
                retries = 0
            } catch (error: Exception) {
                // Cancellation propagates instead of counting as a failed attempt.
                if (error is CancellationException) throw error

                if (retries >= restRetryPolicy.maxRetries) {
                    Logger.e(TAG, "Failed to fetch JWT from delegate.")
                    throw error
                }
            }
        }

        // Reached without success when retries was already at the maximum, so the user is revoked
        // with the original error.
        return if (isSuccessful) effect else revokeUser(error)
    }

    private suspend fun retrieveJWT(authenticationDelegate: AuthenticationDelegate, error: Exception) {
        // Repeats while the stored token is still expired, so a delegate that returns another
        // expired token uses up further retries.
        while (userActionProcessorRepository.getUser().jwt.isJwtExpired() && retries < restRetryPolicy.maxRetries) {
            // Read before locking: a caller that finds the mutex held waits, skips its own fetch,
            // then re-checks the token stored by the holder.
            val isLocked = mutex.isLocked
            // if already locked, another thread has already invoked the delegate
            mutex.withLock {
                if (!isLocked) {
                    try {
                        // The timeout is regular converted to milliseconds, e.g. 10 SECONDS gives
                        // 10000 ms; a timeout throws a CancellationException subtype, so the catch
                        // below rethrows it.
                        val newJwt = withTimeout(restRetryPolicy.timeUnit.toMillis(restRetryPolicy.regular)) {
                            onInvalidAuthSuspend(authenticationDelegate, error)
                        }
                        userActionProcessorRepository.updateUserJwt(newJwt)
                        Logger.d(TAG, "Completed JWT fetch from Delegate. Retry: ${retries + 1}")
                        // Incremented only after the new token has been stored.
                        retries++
                    } catch (error: Exception) {
                        if (error is CancellationException) throw error

                        Logger.e(TAG, "Failed to fetch JWT from delegate.")
                    }
                }
            }
        }
    }

    private suspend fun onInvalidAuthSuspend(
        authenticationDelegate: AuthenticationDelegate,
        error: Throwable
    ): String {
        // Suspends until the delegate calls back with a token; resume passes that token out as the
        // result.
        return suspendCancellableCoroutine { continuation ->
            authenticationDelegate.onInvalidAuth(error) {
                continuation.resume(it)
            }
        }
    }

    private fun String?.isJwtExpired(): Boolean {
        // A null JWT counts as not expired, and a decode failure is thrown by getOrThrow.
        val jwt = this?.let { jwtDecoder.decode(it) }?.getOrThrow()
        return jwt?.isJwtExpired() ?: false
    }

    override fun revokeUser(error: Throwable?): Effect.UserAccessRevoked {
        // trySend never suspends, which lets this method be non-suspending.
        _authenticationEvents.trySend(AuthenticationErrorHandler.AuthenticationEvent.UserRevoked)
        Logger.d(TAG, "Sent UserRevoked event")
        // Failure carries the error; a null error gives Success.
        return Effect.UserAccessRevoked(
            error
                ?.let { ConversationKitResult.Failure(it) }
                ?: ConversationKitResult.Success(Unit)
        )
    }

    private suspend fun reAuthenticateUser(error: HttpException): Effect {
        // The flag is set on the first 403, so a later 403 while it is still set revokes the user.
        return if (userActionProcessorRepository.shouldReAuthenticateUser()) {
            revokeUser(error)
        } else {
            userActionProcessorRepository.updateReAuthenticateUser(true)
            _authenticationEvents.trySend(AuthenticationErrorHandler.AuthenticationEvent.ReAuthenticationRequired)
            Logger.d(TAG, "Sent ReAuthenticationRequired event")
            val jwt = userActionProcessorRepository.getUser().jwt
            // Without a stored JWT there is nothing to re-authenticate with, so the user is
            // revoked.
            if (jwt != null) {
                Effect.ReAuthenticateUser(jwt)
            } else {
                revokeUser(error)
            }
        }
    }

    companion object {
        private const val TAG = "AuthenticationErrorHandler"
    }
}
