/*
 * Drives an email-link login check: on a send intent it emails a link, then polls the backend for
 * a deeplink payload until the response is a login, signup or denied result, and routes to login
 * or signup or shows an error. Deeplinks opened in the app are decoded for a session id. If it
 * matches this device's session, the login is approved and the payload handled here; otherwise an
 * external-request sheet is shown and the user's later approve or deny intent is sent with the
 * stored payload. Polling and the resend cooldown run as separate viewModelScope jobs, and
 * starting either cancels its earlier job.
 */
package com.blockchain.flowlogin.sso.email_verify

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.domain.common.PollService
import com.blockchain.flowlogin.sso.AuthInfo
import com.blockchain.flowlogin.sso.utils.PayloadHandler
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrElse
import com.blockchain.poll.PollResult
import com.blockchain.utils.awaitOutcome
import java.nio.charset.Charset
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.ResponseBody
import timber.log.Timber

class VerifyEmail2FAViewModel(
    private val authDataManager: AuthDataManager,
) : MviViewModel<
        VerifyEmail2FAIntent,
        VerifyEmail2FAViewState,
        VerifyEmail2FAModelState,
        VerifyEmail2FANavigationEvent,
        ModelConfigArgs.NoArgs,
        >(
    initialState = VerifyEmail2FAModelState(),
) {

    /**
     * Kept so stopPolling can cancel the poll service itself as well as the coroutine that runs
     * it; a new one replaces it on each polling start.
     */
    private var emailPollService: PollService<ResponseBody>? = null
    private var pollingJob: Job? = null
    private var resendEmailEnabledJob: Job? = null

    /**
     * Lenient parsing and ignored unknown keys let server payloads carry extra fields without
     * failing AuthInfo decoding or session_id lookup.
     */
    private val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }

    /**
     * Only the two flags reach the view; email, pending payload and session id stay in the model
     * state.
     */
    override fun VerifyEmail2FAModelState.reduce(): VerifyEmail2FAViewState =
        VerifyEmail2FAViewState(
            canResend = canResend,
            hasError = hasError,
        )

    override suspend fun handleIntent(
        modelState: VerifyEmail2FAModelState,
        intent: VerifyEmail2FAIntent,
    ) {
        when (intent) {
            is VerifyEmail2FAIntent.SendEmailAndStartPolling -> {
                val email = intent.email
                val captcha = intent.captcha

                // The email is stored before sending so that ResendEmail can reuse it; ResendEmail
                // does nothing while no email is stored.
                updateState {
                    copy(
                        email = email,
                    )
                }

                // The cooldown and polling start only when the send succeeds.
                sendEmail(email = email, captcha = captcha)
                    .doOnSuccess {
                        startResendEnabledTimer()
                        startPollingEmailVerification()
                    }
                    .doOnFailure { error ->
                        // Emitting a navigation event to let user know email could not be sent. And enabling the resend
                        // button. Otherwise, there's no chance for recovery.
                        Timber.e(error, "Failed to send email for authentication")

                        updateState { copy(canResend = true) }
                        navigate(VerifyEmail2FANavigationEvent.ShowEmailError)
                    }
            }

            is VerifyEmail2FAIntent.DeeplinkReceived -> {
                val uri = intent.uri

                handleDeeplink(uri)
            }

            is VerifyEmail2FAIntent.ApproveLoginExternalRequest -> {
                // Both values are stored by handleDeeplink before it compares sessions, so a null
                // here means no external request is pending and the intent is ignored.
                val currentSessionId = modelState.linkSessionId ?: return
                val payload = modelState.base64Payload ?: return
                val approved = intent.approved

                // A null callback makes the outcome, success or failure, show as
                // ShowApprovalMessage.
                updateApprovalStatus(
                    approved = approved,
                    sessionId = currentSessionId,
                    base64Payload = payload,
                    onCurrentSessionApproved = null,
                )

                // Cleared after the call whatever its outcome, so a repeated approve or deny
                // intent returns early.
                updateState { copy(base64Payload = null, linkSessionId = null) }
            }

            is VerifyEmail2FAIntent.ResendEmail -> {
                val captcha = intent.captcha
                val email = modelState.email ?: return

                // Sending the email again without restarting polling.
                sendEmail(email = email, captcha = captcha)
                    .doOnSuccess {
                        startResendEnabledTimer()
                        navigate(VerifyEmail2FANavigationEvent.ShowEmailSent)
                    }
                    .doOnFailure { error ->
                        Timber.e(error, "Failed to resend email for authentication")
                        navigate(VerifyEmail2FANavigationEvent.ShowEmailError)
                    }
            }

            is VerifyEmail2FAIntent.StartPolling -> {
                startPollingEmailVerification()
            }

            is VerifyEmail2FAIntent.StopPolling -> {
                stopPolling()
            }
        }
    }

    /**
     * Each step returns silently when it yields null: no data in the uri, an undecodable payload,
     * no usable session_id, or no current session id.
     */
    private suspend fun handleDeeplink(uri: Uri) {
        val base64Payload = PayloadHandler.getDataFromUri(uri) ?: return
        val decodedPayload = decodePayload(base64Payload) ?: return
        val deeplinkSessionId = extractSessionId(decodedPayload) ?: return
        val currentSessionId = loadCurrentSessionId() ?: return

        updateState {
            copy(
                base64Payload = base64Payload,
                linkSessionId = deeplinkSessionId,
            )
        }

        // A different session id means the link belongs to another login attempt; the sheet lets
        // the user answer it through ApproveLoginExternalRequest.
        if (deeplinkSessionId != currentSessionId) {
            navigate(VerifyEmail2FANavigationEvent.ShowExternalRequestSheet)
            return
        }

        // Polling stops first so that a poll result cannot also decode and navigate for the same
        // login; after approval, the already decoded JSON goes to decodeFinalPayload.
        stopPolling()

        updateApprovalStatus(
            approved = true,
            sessionId = deeplinkSessionId,
            base64Payload = base64Payload,
            onCurrentSessionApproved = {
                decodeFinalPayload(decodedPayload)
            },
        )
    }

    private fun stopPolling() {
        emailPollService?.cancel()
        pollingJob?.cancel()
        pollingJob = null
    }

    private suspend fun updateApprovalStatus(
        approved: Boolean,
        sessionId: String,
        base64Payload: String,
        onCurrentSessionApproved: (() -> Unit)?,
    ) {
        authDataManager.updateLoginApprovalStatus(
            sessionId = sessionId,
            base64Str = base64Payload,
            approve = approved,
        ).awaitOutcome()
            .doOnSuccess {
                // The callback path is used only for this device's own session; the external path
                // reports the result as an approval message instead.
                if (onCurrentSessionApproved != null) {
                    onCurrentSessionApproved()
                } else {
                    navigate(VerifyEmail2FANavigationEvent.ShowApprovalMessage(approved))
                }
            }
            .doOnFailure { error ->
                if (onCurrentSessionApproved != null) {
                    // Own-session approval failed after polling was already stopped, so the error
                    // is shown and resend is enabled so the user can request a new email.
                    updateState { copy(canResend = true, hasError = true) }
                } else {
                    Timber.e(error, "Failed to update external login approval status")
                    navigate(VerifyEmail2FANavigationEvent.ShowApprovalMessage(false))
                }
            }
    }

    /**
     * Any exception from decoding is logged and turned into null, which ends handleDeeplink.
     */
    private fun decodePayload(base64Payload: String): String? {
        return runCatching {
            PayloadHandler.decodeToJsonString(base64Payload)
        }.onFailure { error ->
            Timber.e(error, "Failed to decode deeplink payload")
        }.getOrNull()
    }

    /**
     * Yields null when the text is not a JSON object, session_id is absent, JSON null, not a
     * primitive, or blank; for example {"session_id":"  "} gives null.
     */
    private fun extractSessionId(decodedPayload: String): String? {
        return runCatching {
            json.parseToJsonElement(decodedPayload)
                .jsonObject["session_id"]
                ?.jsonPrimitive
                ?.contentOrNull
                ?.takeIf { it.isNotBlank() }
        }.onFailure { error ->
            Timber.e(error, "Failed to parse session_id from deeplink payload")
        }.getOrNull()
    }

    /**
     * A failed fetch becomes an empty string, which the blank check then turns into null, so
     * failure and a blank id are handled alike.
     */
    private suspend fun loadCurrentSessionId(): String? {
        return authDataManager.getSessionId()
            .awaitOutcome()
            .getOrElse { error ->
                Timber.e(error, "Failed to fetch current session id")
                ""
            }
            .takeIf { it.isNotBlank() }
    }

    private suspend fun sendEmail(email: String, captcha: String) =
        authDataManager.sendEmailForAuthentication(email, captcha).awaitOutcome()

    /**
     * The earlier timer is cancelled so only one cooldown runs; a timer restarted 10 seconds into
     * the first re-enables resend at 25 seconds, not 15.
     */
    private fun startResendEnabledTimer() {
        resendEmailEnabledJob?.cancel()
        resendEmailEnabledJob = viewModelScope.launch {
            updateState { copy(canResend = false) }
            delay(15000L) // 15 sec timer
            updateState { copy(canResend = true) }
        }
    }

    /**
     * Cancels any earlier poll so that only one poll job and service exist at a time.
     */
    private fun startPollingEmailVerification() {
        stopPolling()

        pollingJob = viewModelScope.launch {
            // The predicate returns true to end polling on login, signup or denied results and
            // false to keep polling on ContinuePollingForInfo. It peeks the body so the final
            // value stays readable.
            emailPollService = PollService(
                singleShotCall = authDataManager.getDeeplinkPayload(),
            ) { responseBody ->
                val responseBodyText = responseBody.peekResponseBody()
                val authInfo: AuthInfo = json.decodeFromString(AuthInfo.serializer(), responseBodyText)
                when (authInfo) {
                    is AuthInfo.LoginAuthInfo,
                    is AuthInfo.SignupAuthInfo,
                    is AuthInfo.PollingDeniedAccountInfo,
                    -> true
                    is AuthInfo.ContinuePollingForInfo -> false
                }
            }

            // Runs with POLLING_INTERVAL as the interval in seconds and POLLING_RETRIES as the
            // retry count.
            val call = emailPollService!!.start(
                intervalInSeconds = POLLING_INTERVAL,
                retries = POLLING_RETRIES,
            ).awaitOutcome()

            call.doOnSuccess { pollResult ->
                when (pollResult) {
                    is PollResult.FinalResult -> {
                        // string() consumes the body, which still holds its content because the
                        // predicate only peeked at it.
                        val responseStr = pollResult.value.string()
                        decodeFinalPayload(responseStr)
                    }
                    is PollResult.TimeOut -> {
                        Timber.e("Email 2FA polling finished with type TimeOut")
                        updateState { copy(hasError = true, canResend = true) }
                    }
                    is PollResult.Cancel -> {
                        Timber.e("Email 2FA polling finished with type Cancel")
                    }
                }
            }.doOnFailure { error ->
                Timber.e(error, "Failed to poll for email verification payload")
                // A failed poll re-enables resend but leaves hasError unchanged.
                updateState { copy(canResend = true) }
            }
        }
    }

    /**
     * Decodes the final response payload and updates the state or navigates accordingly.
     */
    internal fun decodeFinalPayload(responseStr: String) {
        val authInfo: AuthInfo = json.decodeFromString(AuthInfo.serializer(), responseStr)
        when (authInfo) {
            is AuthInfo.LoginAuthInfo -> {
                // Success clears any error and keeps resend disabled before leaving the screen.
                updateState { copy(hasError = false, canResend = false) }
                navigate(VerifyEmail2FANavigationEvent.NavigateToLogin(authInfo))
            }
            is AuthInfo.SignupAuthInfo -> {
                updateState { copy(hasError = false, canResend = false) }
                navigate(VerifyEmail2FANavigationEvent.NavigateToSignup(hasNabuId = authInfo.hasNabuId))
            }
            is AuthInfo.PollingDeniedAccountInfo -> {
                // A denied account shows the error and allows another email.
                updateState { copy(hasError = true, canResend = true) }
            }
            is AuthInfo.ContinuePollingForInfo -> {
                // A continue-polling payload arriving as a final result, for example through the
                // own-session deeplink path, is treated as an error.
                Timber.e("Email 2FA polling: unexpected final payload: %s", responseStr)
                updateState { copy(hasError = true, canResend = true) }
            }
        }
    }

    // Reads the body as UTF-8 text from a copy of the buffer, leaving the original body unconsumed.
    private fun ResponseBody.peekResponseBody(): String {
        // request(Long.MAX_VALUE) pulls the whole body into the source buffer, and reading from a
        // clone leaves that buffer intact for the later string() call.
        val source = source()
        source.request(Long.MAX_VALUE)
        val buffer = source.buffer.clone()
        return buffer.readString(Charset.forName("UTF-8"))
    }

    companion object {
        private const val POLLING_INTERVAL = 2L
        private const val POLLING_RETRIES = 50
    }

    /**
     * Nothing runs when the view is created; all work starts from intents.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}
}
