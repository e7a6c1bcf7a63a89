package com.blockchain.flowlogin.sms2fa.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.preferences.AuthPrefs
import com.blockchain.utils.awaitOutcome
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The code the wallet service sent by SMS when the payload was asked for; a new one can be asked
 * for once the countdown ends.
 */
class VerifySms2FAViewModel(
    private val authDataManager: AuthDataManager,
    private val prefs: AuthPrefs,
) : MviViewModel<
    VerifySms2FAIntent,
    VerifySms2FAViewState,
    VerifySms2FAModelState,
    VerifySms2FANavigationEvent,
    ModelConfigArgs.NoArgs,
    >(VerifySms2FAModelState()) {

    private var timerJob: Job? = null

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun VerifySms2FAModelState.reduce() = VerifySms2FAViewState(
        phoneNumber = phoneNumber,
        error = error,
        isLoading = isLoading,
        canResend = smsResendAllowed,
        secondsLeft = secondsLeft,
    )

    override suspend fun handleIntent(modelState: VerifySms2FAModelState, intent: VerifySms2FAIntent) {
        when (intent) {
            is VerifySms2FAIntent.StartTimer -> {
                updateState { copy(guid = intent.guid, payloadJson = intent.payloadJson) }
                startTimer()
            }
            VerifySms2FAIntent.RequestNew2FaCode -> {
                updateState { copy(smsResendAllowed = false, error = null) }
                authDataManager.requestNew2FaCode(prefs.sessionId, modelState.guid).awaitOutcome()
                    .doOnSuccess { number -> updateState { copy(phoneNumber = number) } }
                    .doOnFailure { e ->
                        Timber.e(e, "Failed to send a new SMS code")
                        updateState { copy(error = VerifySms2FAError.ResendError) }
                    }
                startTimer()
            }
            is VerifySms2FAIntent.SubmitTwoFactorCode -> {
                updateState { copy(isLoading = true, error = null, code = intent.code) }
                authDataManager.submitTwoFactorCode(prefs.sessionId, modelState.guid, intent.code).awaitOutcome()
                    .doOnSuccess { body ->
                        updateState { copy(isLoading = false) }
                        navigate(VerifySms2FANavigationEvent.CodeVerified(body.string()))
                    }
                    .doOnFailure { e ->
                        Timber.e(e, "SMS code refused")
                        updateState { copy(isLoading = false, error = VerifySms2FAError.VerifyError) }
                    }
            }
        }
    }

    private fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            for (seconds in RESEND_AFTER_SECONDS downTo 1) {
                updateState { copy(secondsLeft = seconds, smsResendAllowed = false) }
                delay(1_000)
            }
            updateState { copy(secondsLeft = 0, smsResendAllowed = true) }
        }
    }

    private companion object {
        const val RESEND_AFTER_SECONDS = 60
    }
}
