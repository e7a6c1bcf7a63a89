/*
 * Drives a screen that approves or denies a pending login request carried in a deep link.
 * LoadPendingDeepLink parses the link and stores the session id and payload in model state.
 * Approve and deny intents read those values back and send the decision through AuthDataManager.
 * Success or failure each shows a toast, then after a short delay navigates away with a result. A
 * failure counts as an expired link only when the HTTP error body says so.
 */
package com.blockchain.flowlogin.externalapproval

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.flowlogin.deeplink.ApprovalDeepLinkParser
import com.blockchain.stringResources.R
import com.blockchain.toasts.domain.Severity
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastService
import com.blockchain.utils.awaitOutcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException
import timber.log.Timber
import kotlin.time.toDuration
import kotlin.time.DurationUnit

class ExternalApprovalViewModel(
    private val authDataManager: AuthDataManager,
    private val toastService: ToastService,
    private val applicationContext: Context
) : MviViewModel<
    ExternalApprovalIntent,
    ExternalApprovalViewState,
    ExternalApprovalModelState,
    ExternalApprovalNavigationEvent,
    ModelConfigArgs.NoArgs
    >(
    ExternalApprovalModelState()
) {

    @Suppress("LongMethod")
    override suspend fun handleIntent(
        modelState: ExternalApprovalModelState,
        intent: ExternalApprovalIntent
    ) {
        when (intent) {
            is ExternalApprovalIntent.LoadPendingDeepLink -> {
                // A null parse result means the link cannot be used, so the screen closes instead
                // of showing a form with nothing to submit.
                val parsed = ApprovalDeepLinkParser.parse(intent.uri)
                if (parsed == null) {
                    navigate(ExternalApprovalNavigationEvent.Close)
                } else {
                    updateState { state ->
                        state.copy(
                            sessionId = parsed.sessionId,
                            base64Payload = parsed.base64Payload
                        )
                    }
                }
            }

            ExternalApprovalIntent.ApproveClicked -> {
                // Reads the values stored by LoadPendingDeepLink from the current model state. If
                // that intent never set them, submitDecision closes without a request.
                submitDecision(approved = true, modelState.sessionId, modelState.base64Payload)
            }

            ExternalApprovalIntent.DenyClicked -> {
                submitDecision(approved = false, modelState.sessionId, modelState.base64Payload)
            }
        }
    }

    private suspend fun submitDecision(
        approved: Boolean,
        sessionId: String?,
        base64Payload: String?
    ) {
        // Blank values are treated like missing ones; for example, a session id of "   " closes
        // the screen and no request is sent.
        if (sessionId.isNullOrBlank() || base64Payload.isNullOrBlank()) {
            navigate(ExternalApprovalNavigationEvent.Close)
            return
        }

        // While isLoading is true, reduce reports canSubmit as false until the request finishes.
        updateState { state -> state.copy(isLoading = true) }
        val result = authDataManager.updateLoginApprovalStatus(sessionId, base64Payload, approved)
            .awaitOutcome()

        result.doOnSuccess {
            val approvalResult = if (approved) {
                ExternalApprovalResult.Approved
            } else {
                ExternalApprovalResult.Denied
            }
            showToast(approvalResult)
            // Navigation is launched in its own coroutine after 100 ms, so the toast starts first
            // and submitDecision does not wait for the close.
            viewModelScope.launch {
                delay(TOAST_DISPLAY_DELAY_MS)
                navigate(ExternalApprovalNavigationEvent.CloseWithResult(approvalResult))
            }
        }.doOnFailure { error ->
            Timber.e(error, "Failed to update external login approval status")
            // Only an HTTP error whose body marks link_expired as true becomes LinkExpired. Every
            // other failure, including non-HTTP errors, becomes Error.
            val approvalResult = if (isLinkExpiredError(error)) {
                ExternalApprovalResult.LinkExpired
            } else {
                ExternalApprovalResult.Error
            }
            showToast(approvalResult)
            viewModelScope.launch {
                delay(TOAST_DISPLAY_DELAY_MS)
                navigate(ExternalApprovalNavigationEvent.CloseWithResult(approvalResult))
            }
        }

        // Runs after either branch, because the close is launched rather than awaited; the loading
        // flag clears before the delayed navigation fires.
        updateState { state -> state.copy(isLoading = false) }
    }

    private fun isLinkExpiredError(error: Throwable): Boolean {
        if (error !is HttpException) return false

        // A missing response or error body is treated as not expired.
        val responseBody = error.response()?.errorBody()?.string() ?: return false

        return try {
            val json = Json {
                ignoreUnknownKeys = true
                isLenient = true
            }
            // contentOrNull equal to "true" matches both a JSON boolean true and the string
            // "true". A non-object root throws at jsonObject and is caught below, giving false.
            json.parseToJsonElement(responseBody)
                .jsonObject["link_expired"]
                ?.jsonPrimitive
                ?.contentOrNull == "true"
        } catch (e: Exception) {
            Timber.w(e, "Failed to parse error response")
            false
        }
    }

    private fun showToast(result: ExternalApprovalResult) {
        // Denied, Error and LinkExpired share the denied message with error severity; only
        // Approved uses the success message.
        val (messageRes, severity) = when (result) {
            ExternalApprovalResult.Approved ->
                R.string.login_approved_toast to Severity.SUCCESS

            ExternalApprovalResult.Denied,
            ExternalApprovalResult.Error,
            ExternalApprovalResult.LinkExpired ->
                R.string.login_denied_toast to Severity.ERROR
        }
        // Launched so showToast returns at once; the toast stays up for three seconds, well past
        // the 100 ms close delay.
        viewModelScope.launch {
            toastService.show(
                Toast(
                    message = applicationContext.getString(messageRes),
                    severity = severity,
                    duration = 3.0.toDuration(DurationUnit.SECONDS)
                )
            )
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    // For example, with isLoading false and both values set, canSubmit is true. If either value is
    // null, or a request is running, it is false.
    override fun ExternalApprovalModelState.reduce(): ExternalApprovalViewState =
        ExternalApprovalViewState(
            isLoading = isLoading,
            canSubmit = !isLoading
                && sessionId != null
                && base64Payload != null
        )

    companion object {
        // Milliseconds between starting the toast and sending CloseWithResult.
        private const val TOAST_DISPLAY_DELAY_MS = 100L
    }
}
