package com.blockchain.flowlogin.sso.utils

import android.content.Context
import com.google.android.gms.recaptcha.Recaptcha
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaClient
import com.google.android.gms.recaptcha.RecaptchaHandle
import com.google.android.gms.recaptcha.RecaptchaResultData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Helper around Google Recaptcha API to fetch a token from a captcha.
 *
 * @property appContext - the app context.
 * @property siteKey - the reCaptcha site key.
 * @property allowDummyOnStaging - if true, the reCaptcha fails silently and will return "1234" as a token.
 * @property io - the [CoroutineDispatcher], defaults to [Dispatchers.IO]
 */
class GoogleReCaptchaClient(
    private val appContext: Context,
    private val siteKey: String,
    private val allowDummyOnStaging: Boolean,
    private val io: CoroutineDispatcher = Dispatchers.IO
) {
    // Synchronized lazy instance of the reCaptcha client
    private val client: RecaptchaClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Recaptcha.getClient(appContext)
    }

    // Recaptcha handle, initialised on first use under [initMutex].
    private var handle: RecaptchaHandle? = null
    private val initMutex = Mutex()

    /**
     * Warms up the Recaptcha service by just attempting to initiate the handle.
     */
    suspend fun warmUp(timeoutMs: Long = 10_000) {
        // Not wrapped like verify, so a failed or timed-out init throws here even with
        // allowDummyOnStaging.
        ensureInit(timeoutMs)
    }

    /**
     * Returns a recaptcha token given the [action].
     *
     * @param action a developer provided action string that can be verified in the
     * reCAPTCHA admin console.
     * @param timeoutMs - timeout in ms, defaults to 10000
     * @return [String] containing the Recaptcha token or "1234" if Recaptcha testing is enabled.
     */
    @Suppress("TooGenericExceptionCaught")
    suspend fun verify(action: String, timeoutMs: Long = 10_000): String = withContext(io) {
        try {
            val h = ensureInit(timeoutMs)
            // Init and execute each get their own timeout, so with the 10_000 default one call can
            // take about 20 seconds.
            val res: RecaptchaResultData = withTimeout(timeoutMs) {
                client.execute(h, RecaptchaAction(action)).await()
            }
            // A blank token, or the literal "null" in any case, counts as missing.
            res.tokenResult?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) }
                ?: if (allowDummyOnStaging) DUMMY_RESULT else error("Empty reCAPTCHA token")
        } catch (t: Throwable) {
            // With allowDummyOnStaging, any failure, including a timeout, yields "1234"; otherwise
            // it reaches the caller.
            if (allowDummyOnStaging) DUMMY_RESULT else throw t
        }
    }

    /**
     * Returns a recaptcha token given the [action] via callbacks.
     *
     * @param action a developer provided action string that can be verified in the
     * reCAPTCHA admin console.
     * @param timeoutMs - timeout in ms, defaults to 10000
     * @param onSuccess - invoked when the reCaptcha token is successfully generated, providing the token as well as "1234" if [allowDummyOnStaging] is true.
     * @param onError - invoked if an error occurs during the operation.
     */
    fun verify(
        action: String,
        scope: CoroutineScope,
        timeoutMs: Long = 10000L,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Both callbacks run on the io dispatcher, not the caller's thread.
        scope.launch(io) {
            try {
                onSuccess(verify(action, timeoutMs))
            } catch (t: Throwable) {
                if (allowDummyOnStaging) {
                    onSuccess(DUMMY_RESULT)
                } else {
                    onError(t)
                }
            }
        }
    }

    /** Releases the Recaptcha handle, if any. */
    fun close() {
        // Clearing the handle makes the next verify or warmUp init a new one.
        handle?.let { client.close(it); handle = null }
    }

    /**
     * Ensures that this class's handler is initialised, using [timeout].
     * Initialises the Recaptcha handle if it isn't initialised preventing multiple task being executed.
     */
    private suspend fun ensureInit(timeout: Long): RecaptchaHandle {
        // Initialise the handle if it isn't
        handle?.let { return it }
        // We use a mutex so we don't start another task to initialise the recaptcha handle.
        initMutex.withLock {
            // Checked again under the lock because another caller may have finished init while
            // this one waited; without it, a second init task would start.
            handle?.let { return it }
            // The handle is stored only when init completes within the timeout, so after a timeout
            // or failure it stays null and the next call retries.
            val h = withTimeout(timeout) { client.init(siteKey).await().also { handle = it } }
            return h
        }
    }

    companion object {
        // Value of a dummy result token
        private const val DUMMY_RESULT = "1234"
    }
}
