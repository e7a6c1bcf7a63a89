/*
 * Runs an email verification step for login and signup: it sends a verification email with a
 * captcha token, then polls the backend until the response decodes to a final auth result, and
 * routes the user to login, signup or an error. When a send succeeds, it starts a resend cooldown
 * timer and a polling coroutine. The polling job and the poll service sit in shared fields, so
 * starting polling always cancels the previous run through stopPolling first. An approval deeplink
 * for the current session stops polling, approves that session and then goes through
 * decodeFinalPayload, the same decoder the poller uses for its final result. Only canResend and
 * hasError reach the view, through reduce.
 */
package com.blockchain.flowlogin.emailverify

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.domain.auth.CaptchaAction
import com.blockchain.domain.auth.CaptchaService
import com.blockchain.domain.common.PollService
import com.blockchain.flowlogin.AuthFlowStore
import com.blockchain.flowlogin.AuthInfo
import com.blockchain.flowlogin.deeplink.ApprovalDeepLinkData
import com.blockchain.flowlogin.deeplink.ApprovalDeepLinkParser
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.fold
import com.blockchain.outcome.getOrElse
import com.blockchain.poll.PollResult
import com.blockchain.utils.awaitOutcome
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody
import timber.log.Timber

class VerifyEmail2FAViewModel(
    private val authDataManager: AuthDataManager,
    private val authFlowStore: AuthFlowStore,
    private val captchaService: CaptchaService,
) : MviViewModel<
        VerifyEmail2FAIntent,
        VerifyEmail2FAViewState,
        VerifyEmail2FAModelState,
        VerifyEmail2FANavigationEvent,
        ModelConfigArgs.NoArgs,
        >(
    VerifyEmail2FAModelState(),
) {
    /**
     * Kept so that stopPolling can cancel the poller as well as its coroutine. It is assigned
     * inside the launched job, so right after a restart it can still point at the old, cancelled
     * service.
     */
    private var emailPollService: PollService<ResponseBody>? = null
    private var pollingJob: Job? = null
    private var resendEmailEnabledJob: Job? = null

    /**
     * Lenient parsing with unknown keys ignored, so server fields that AuthInfo does not declare
     * do not make decoding throw.
     */
    private val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }

    init {
        // Warms up the captcha service when the model is created, before any send intent asks it
        // for a token.
        viewModelScope.launch { captchaService.warmUp() }
    }

    override fun VerifyEmail2FAModelState.reduce(): VerifyEmail2FAViewState =
        VerifyEmail2FAViewState(
            canResend,
            hasError,
        )

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        // No setup needed when the view is created.
    }

    override suspend fun handleIntent(
        modelState: VerifyEmail2FAModelState,
        intent: VerifyEmail2FAIntent,
    ) {
        when (intent) {
            is VerifyEmail2FAIntent.SendEmailAndStartPolling -> {
                val emailAddress = intent.email

                // On the first send modelState.email is null, so whenever a recovery phrase is
                // stored, the first send also clears the session id.
                if (authFlowStore.hasRecoveryPhrase() && modelState.email != emailAddress) {
                    authDataManager.clearSessionId()
                }

                // The email is recorded before the captcha fetch, so ResendEmail and StartPolling
                // can read it even if this send fails.
                updateState { it.copy(hasError = false, isPollingStopped = false, email = emailAddress) }

                val captcha = fetchCaptcha()
                // With no token, no email is sent and resend is enabled at once instead of waiting
                // out the cooldown.
                if (captcha == null) {
                    updateState { it.copy(canResend = true, hasError = true) }
                    navigate(VerifyEmail2FANavigationEvent.ShowEmailError)
                    return
                }

                sendEmail(emailAddress, captcha)
                    .doOnSuccess {
                        startResendEnabledTimer()
                        startPollingEmailVerification()
                    }
                    .doOnFailure { e ->
                        Timber.e(e, "Failed to send email for authentication")
                        updateState { it.copy(canResend = true) }
                        navigate(VerifyEmail2FANavigationEvent.ShowEmailError)
                    }
            }

            is VerifyEmail2FAIntent.ResendEmail -> {
                val email = modelState.email ?: return
                // Unlike the first send, a failed token fetch here does not abort; the email is
                // sent with an empty token.
                val captcha = fetchCaptcha() ?: ""
                sendEmail(email, captcha)
                    .doOnSuccess {
                        // Clears the error flags but does not restart polling; a poll that is
                        // already running carries on.
                        updateState { it.copy(hasError = false, isPollingStopped = false) }
                        startResendEnabledTimer()
                        navigate(VerifyEmail2FANavigationEvent.ShowEmailSent)
                    }
                    .doOnFailure { e ->
                        Timber.e(e, "Failed to resend email for authentication")
                        navigate(VerifyEmail2FANavigationEvent.ShowEmailError)
                    }
            }

            is VerifyEmail2FAIntent.StopPolling -> {
                stopPolling()
                updateState { it.copy(isPollingStopped = true) }
            }

            is VerifyEmail2FAIntent.StartPolling -> {
                // After a timeout or a failed poll, hasError is true, so this intent does nothing
                // until a successful resend clears it.
                if (modelState.email != null && !modelState.hasError) {
                    startPollingEmailVerification()
                }
            }

            is VerifyEmail2FAIntent.DeeplinkReceived -> {
                handleDeeplink(intent.uri)
            }
        }
    }

    private suspend fun handleDeeplink(uri: Uri) {
        val approvalData = ApprovalDeepLinkParser.parse(uri) ?: return

        val currentSessionId = loadCurrentSessionId() ?: return

        // Deeplinks with a different session id are not approved here.
        if (approvalData.sessionId != currentSessionId) {
            // The deeplink approves another session, so hand it over to the external approval flow.
            navigate(VerifyEmail2FANavigationEvent.NavigateToExternalApproval(uri))
            return
        }

        // Polling stops before approval, so the poller cannot also deliver a final payload and
        // trigger a second navigation.
        stopPolling()
        approveCurrentSession(approvalData)
    }

    private suspend fun approveCurrentSession(approvalData: ApprovalDeepLinkData) {
        // Approves with the deeplink's raw base64 payload; on success, the already-decoded JSON
        // from the same deeplink is routed like a polled final result.
        authDataManager.updateLoginApprovalStatus(
            approvalData.sessionId,
            approvalData.base64Payload,
            true,
        ).awaitOutcome()
            .doOnSuccess { decodeFinalPayload(approvalData.decodedPayloadJson) }
            .doOnFailure { e ->
                Timber.e(e, "Failed to approve current login session from deeplink")
                // Resend is enabled here so the user can retry; polling was already stopped before
                // the approval call.
                updateState { it.copy(canResend = true, hasError = true) }
            }
    }

    /**
     * Cancels both the poll service and the coroutine, and clears the job so a later start begins
     * fresh.
     */
    private fun stopPolling() {
        emailPollService?.cancel()
        pollingJob?.cancel()
        pollingJob = null
    }

    /**
     * Returns the stored session id, or null when it can't be loaded or is blank.
     */
    private suspend fun loadCurrentSessionId(): String? =
        authDataManager.sessionId.awaitOutcome()
            .getOrElse { e ->
                Timber.e(e, "Failed to fetch current session id")
                ""
            }
            .takeIf { it.isNotBlank() }

    private suspend fun sendEmail(emailAddress: String, captcha: String): Outcome<Exception, Unit> =
        authDataManager.sendEmailForAuthentication(emailAddress, captcha).awaitOutcome()

    /**
     * A failed token fetch is logged and mapped to null, so callers decide whether to abort or
     * continue.
     */
    private suspend fun fetchCaptcha(): String? =
        captchaService.token(CaptchaAction.SIGNUP).fold(
            onFailure = { e ->
                Timber.e(e, "Failed to fetch captcha token for email verification")
                null
            },
            onSuccess = { token -> token },
        )

    /**
     * Cancelling the previous timer restarts the cooldown on each send. For example, a send at 0 s
     * and a resend at 10 s re-enable resend at 25 s, not at 15 s.
     */
    private fun startResendEnabledTimer() {
        resendEmailEnabledJob?.cancel()
        resendEmailEnabledJob = viewModelScope.launch {
            updateState { it.copy(canResend = false) }
            delay(RESEND_TIMER_DURATION)
            updateState { it.copy(canResend = true) }
        }
    }

    private fun startPollingEmailVerification() {
        stopPolling()
        pollingJob = viewModelScope.launch {
            // The predicate ends polling once a body decodes to a login, signup or denied result.
            // The body is peeked rather than consumed, so FinalResult can still read it in full
            // with string().
            val pollService = PollService(authDataManager.getDeeplinkPayload()) { responseBody ->
                val peekedBody = responseBody.peekToString()
                val info = json.decodeFromString(AuthInfo.serializer(), peekedBody)

                info !is AuthInfo.ContinuePollingForInfo && (
                    info is AuthInfo.LoginAuthInfo ||
                        info is AuthInfo.SignupAuthInfo ||
                        info is AuthInfo.PollingDeniedAccountInfo
                    )
            }

            emailPollService = pollService

            // Each run is configured with POLLING_INTERVAL and POLLING_RETRIES, and the poller's
            // outcome is handled in this same coroutine.
            pollService
                .start(POLLING_INTERVAL, POLLING_RETRIES)
                .doOnSubscribe { updateState { it.copy(isPollingStopped = false) } }
                .awaitOutcome()
                .doOnSuccess { result ->
                    when (result) {
                        is PollResult.FinalResult -> decodeFinalPayload(result.value.string())

                        is PollResult.TimeOut -> {
                            // Running out of retries counts as an error, and resend is enabled so
                            // the user can request a new email.
                            Timber.e("Email 2FA polling finished with type TimeOut")
                            updateState { it.copy(canResend = true, hasError = true) }
                        }

                        is PollResult.Cancel -> {
                            Timber.v("Email 2FA polling finished with type Cancel")
                        }
                    }
                }
                .doOnFailure { e ->
                    if (e is CancellationException) throw e
                    // Cancellation was rethrown just above, so stopping the poll shows no error;
                    // any other failure ends in the error state with resend enabled.
                    Timber.e(e, "Failed to poll for email verification payload")
                    updateState { it.copy(canResend = true, hasError = true) }
                }
        }
    }

    /**
     * Shared by the poller's final result and by deeplink approval. A payload that does not decode
     * to AuthInfo throws out of here.
     */
    internal fun decodeFinalPayload(body: String) {
        val info: AuthInfo = json.decodeFromString(AuthInfo.serializer(), body)

        when (info) {
            is AuthInfo.LoginAuthInfo -> {
                // When a recovery phrase is already stored, a login result is not followed. The
                // session id is cleared and an existing-email error is shown instead.
                if (authFlowStore.hasRecoveryPhrase()) {
                    authDataManager.clearSessionId()
                    navigate(VerifyEmail2FANavigationEvent.ShowExistingEmailError)
                } else {
                    updateState { it.copy(canResend = false, hasError = false) }
                    navigate(VerifyEmail2FANavigationEvent.NavigateToLogin(info))
                }
            }

            is AuthInfo.SignupAuthInfo -> {
                updateState { it.copy(canResend = false, hasError = false) }
                navigate(
                    VerifyEmail2FANavigationEvent.NavigateToSignup(
                        info.hasNabuId,
                        authFlowStore.hasRecoveryPhrase(),
                    ),
                )
            }

            is AuthInfo.PollingDeniedAccountInfo -> {
                // A denied result only sets the error state, with resend enabled; no navigation
                // happens.
                updateState { it.copy(canResend = true, hasError = true) }
            }

            else -> {
                Timber.e("Email 2FA polling: unexpected final payload: %s", body)
                updateState { it.copy(canResend = true, hasError = true) }
            }
        }
    }

    /**
     * Requests the whole body into the source buffer and reads a clone of it, so the original
     * buffer keeps every byte for a later read.
     */
    private fun ResponseBody.peekToString(): String {
        val source = source()
        source.request(Long.MAX_VALUE)
        return source.buffer.clone().readString(Charset.forName("UTF-8"))
    }

    companion object {
        /**
         * Passed to delay, so the cooldown is 15 seconds in milliseconds.
         */
        private const val RESEND_TIMER_DURATION = 15_000L
        private const val POLLING_INTERVAL = 2L
        private const val POLLING_RETRIES = 50
    }
}
