/*
 * Runs the two-factor step of a withdrawal. Entered, typed or pasted codes are formatted for the
 * challenge type and sent through the submitter, whose outcome updates the loading and error
 * flags. For SMS and email codes, a coroutine counts down a 30 second resend cooldown, which
 * restarts on each resend. reduce turns the shared model state into one sub-state per challenge
 * type. The init block runs first: an UNKNOWN challenge type is logged and sends the screen
 * straight to a FAILED result.
 */
package com.blockchain.domaincomponents.withdrawaltwofa

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.domain.paymentmethods.model.withdraw.WithdrawalTwoFaChallenge
import com.blockchain.domain.paymentmethods.model.withdraw.WithdrawalTwoFaCode
import com.blockchain.domain.paymentmethods.model.withdraw.WithdrawalTwoFaType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import piuk.blockchain.android.R
import com.blockchain.logging.ErrorLogger
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import com.blockchain.outcome.mapOutcome
import com.blockchain.outcome.reportOutcome

class WithdrawalTwoFaViewModel(
    challenge: WithdrawalTwoFaChallenge,
    private val submitter: WithdrawalTwoFaSubmitter,
    private val withdrawalTwoFaService: WithdrawalTwoFaService,
    val logger: ErrorLogger
) : MviViewModel<
    WithdrawalTwoFaIntent,
    WithdrawalTwoFaViewState,
    WithdrawalTwoFaModelState,
    WithdrawalTwoFaEvent,
    ViewArgs
    >(
    WithdrawalTwoFaModelState(
        challenge = challenge,
        code = "",
        isLoading = false,
        isError = false,
        isResendEnabled = false,
        resendCooldown = 0,
    )
) {
    override fun viewCreated(args: ViewArgs) {
    }

    // Holds the running cooldown countdown, if any; each new start replaces it.
    var resendTimer: Job? = null

    init {
        // SMS and email start the cooldown at once, while authenticator and Yubikey types get no
        // timer.
        if (challenge.type == WithdrawalTwoFaType.UNKNOWN) {
            logger.log("", IllegalStateException("withdrawal 2fa: unsupported method"))
            navigate(WithdrawalNavigation(WithdrawalResultType.FAILED))
        } else if (challenge.type.isSentCode()) {
            startResendTimer()
        }
    }

    private suspend fun enterCode(modelState: WithdrawalTwoFaModelState, code: String) {
        val formatted = WithdrawalTwoFaUtils.formatCode(modelState.challenge.type, code)
        // Skips repeated input that formats to the code already held, so the same full code is not
        // submitted twice.
        if (formatted == modelState.code) {
            return
        }
        updateState { it.copy(code = formatted, isError = false, isResendEnabled = false) }
        val minimumCodeLength = WithdrawalTwoFaUtils.codeLength(modelState.challenge.type)
        // Auto-submits only at the exact code length for the type: if codeLength gives 6, "12345"
        // waits and "123456" submits. A null length never matches, so nothing is sent.
        if (minimumCodeLength == formatted.length) {
            submit(modelState.challenge, formatted)
        }
    }

    private fun WithdrawalTwoFaType.isSentCode() =
        this == WithdrawalTwoFaType.SMS || this == WithdrawalTwoFaType.EMAIL

    suspend fun resend() {
        // Clears the entered code and error before asking for a new code. Resend stays disabled
        // until the service call succeeds or the cooldown ends.
        updateState { it.copy(code = "", isError = false, isResendEnabled = false) }
        // The cooldown starts before the service call, so it runs even if the call fails.
        startResendTimer()
        withdrawalTwoFaService.resend()
            .mapOutcome {
                // Success re-enables resend at once; the timer keeps running and still sets the
                // flag true again at zero.
                updateState { state -> state.copy(isResendEnabled = true) }
            }
            .reportOutcome {
                // On failure, resend stays disabled until the countdown finishes.
                updateState { state -> state.copy(isError = true) }
            }
    }

    private fun startResendTimer() {
        // Cancelling first keeps two loops from writing resendCooldown at the same time.
        resendTimer?.cancel()
        resendTimer = viewModelScope.launch {
            // Publishes 30, 29 … 1, one value per second, then 0 with resend enabled, so the
            // button returns after about 30 seconds.
            for (seconds in RESEND_COOLDOWN_SECONDS downTo 1) {
                updateState { it.copy(resendCooldown = seconds) }
                delay(1_000)
            }
            updateState { it.copy(resendCooldown = 0, isResendEnabled = true) }
        }
    }

    suspend fun submit(challenge: WithdrawalTwoFaChallenge, code: String) {
        // Both outcomes clear isLoading; only failure sets isError, and success triggers no
        // navigation here.
        updateState { it.copy(isLoading = true) }
        submitter.submit(
            WithdrawalTwoFaCode(
                code,
                challenge.challengeId
            )
        )
            .reportOutcome {
                updateState { state -> state.copy(isLoading = false, isError = true) }
            }
            .mapOutcome {
                updateState { state -> state.copy(isLoading = false) }
            }
    }

    override suspend fun handleIntent(modelState: WithdrawalTwoFaModelState, intent: WithdrawalTwoFaIntent) {
        when (intent) {
            is CodeEnteredIntent -> enterCode(
                modelState,
                intent.code
            )
            is DigitsEnteredIntent -> {
                // Drops non-digit characters, so "12a3" becomes "123"; if no digits remain,
                // nothing happens.
                val filteredCode = intent.digits.filter {
                    it.isDigit()
                }
                // Typed digits are only taken over directly for authenticator app codes
                if (modelState.challenge.type == WithdrawalTwoFaType.GOOGLE_AUTH &&
                    filteredCode.isNotEmpty()
                ) {
                    enterCode(
                        modelState,
                        filteredCode
                    )
                }
            }
            is PasteCodeIntent -> {
                val code = WithdrawalTwoFaUtils.formatCode(
                    type = modelState.challenge.type,
                    code = intent.code
                )
                // A paste is submitted directly at any non-empty formatted length, skipping the
                // length check and without storing it as the entered code.
                if (code.isNotEmpty()) {
                    submit(modelState.challenge, code)
                }
            }
            // Dismissing only clears the error flag; the entered code is kept.
            ResendCodeDismissIntent -> updateState { it.copy(isError = false) }
            ResendIntent -> resend()
            CancelIntent -> navigate(WithdrawalNavigation(WithdrawalResultType.CANCELLED))
        }
    }

    override fun WithdrawalTwoFaModelState.reduce(): WithdrawalTwoFaViewState {
        val challenge = this.challenge
        val code = this.code
        val subState = when (challenge.type) {
            WithdrawalTwoFaType.SMS, WithdrawalTwoFaType.EMAIL -> {
                // SMS and email share one sub-state; maxLength falls back to 0 when the type has
                // no code length.
                SmsOrEmailState(
                    titleRes = when (challenge.type) {
                        WithdrawalTwoFaType.SMS -> R.string.withdrawal_two_fa_sms_subtitle
                        else -> R.string.withdrawal_two_fa_email_subtitle
                    },
                    pin = code,
                    maxLength = WithdrawalTwoFaUtils.codeLength(challenge.type) ?: 0,
                    isError = this.isError,
                    isResendEnabled = this.isResendEnabled,
                    resendCooldown = this.resendCooldown
                )
            }
            WithdrawalTwoFaType.GOOGLE_AUTH -> {
                GoogleAuthState(
                    pin = code,
                    isError = this.isError
                )
            }
            WithdrawalTwoFaType.YUBIKEY,
            WithdrawalTwoFaType.YUBIKEY_MTGOX -> {
                YubikeyState(isError = this.isError)
            }
            // UNKNOWN has no sub-state; init has already navigated away for this type.
            WithdrawalTwoFaType.UNKNOWN -> null
        }
        return WithdrawalTwoFaViewState(
            subState = subState,
            isLoading = this.isLoading
        )
    }

    private companion object {
        const val RESEND_COOLDOWN_SECONDS = 30
    }
}
