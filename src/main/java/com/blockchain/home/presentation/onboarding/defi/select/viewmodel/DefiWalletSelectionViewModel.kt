/*
 * Drives the DeFi wallet selection and unlock screen as an MVI view model. It loads the user's
 * wallets and auto-selects one when there is exactly one. It then collects a password and,
 * depending on the wallet's 2FA method, an SMS code or another code. Each unlock ends with a PIN
 * request. The PIN is turned into an encryption key, and the key, password and code are passed to
 * the wallet service to unlock and store the wallet. All screen data lives in a single model state
 * that reduce maps to one of four view states. A coroutine job runs the SMS resend countdown and
 * is cancelled whenever the flow resets or restarts.
 */
package com.blockchain.home.presentation.onboarding.defi.select.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.flowlogin.domain.DefiWalletService
import com.blockchain.flowlogin.domain.models.DefiWalletSummary
import com.blockchain.flowlogin.domain.models.TwoFAMethod
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap
import com.blockchain.utils.abbreviate
import info.blockchain.wallet.exceptions.DecryptionException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Builds a log-friendly description of the state that shows only whether password and 2FA code are
 * empty, a wallet count instead of the list, and an abbreviated guid; it is attached to the
 * PinValidated precondition message.
 */
private fun DefiWalletSelectionModelState.dumpState(): String = """
    DefiWalletSelectionModelState(
      wallets=${
        when (wallets) {
            is DataResource.Data -> "DataResource.Data(${wallets.data.size} items)"
            else -> wallets
        }
    },
      selectedWallet=${selectedWallet?.guid?.abbreviate(4, 4)},
      step=$step,
      isRefreshing=$isRefreshing,
      password=${
        when {
            password.isEmpty() -> "<empty>"
            else -> "<redacted_but_not_empty>"
        }
    },
      isUnlocking=$isUnlocking,
      twoFactorCode=${
        when {
            twoFactorCode.isEmpty() -> "<empty>"
            else -> "<redacted_but_not_empty>"
        }
    },
      last4PhoneNumber=$last4PhoneNumber,
      isVerifying=$isVerifying,
      smsResendAllowed=$smsResendAllowed,
      secondsLeftToResend=$secondsLeftToResend,
      error=$error
    )
""".trimIndent()

class DefiWalletSelectionViewModel(
    private val defiWalletService: DefiWalletService,
    private val authDataManager: AuthDataManager,
    private val remoteLogger: RemoteLogger
) : MviViewModel<
    DefiWalletSelectionIntent,
    DefiWalletSelectionViewState,
    DefiWalletSelectionModelState,
    DefiWalletSelectionNavigationEvent,
    ModelConfigArgs.NoArgs
    >(
    initialState = DefiWalletSelectionModelState()
) {

    // Countdown job for SMS resend; it is cancelled on wallet selection, back press, unlock
    // failure and before each new countdown, so at most one ticks at a time.
    private var smsResendTimer: Job? = null

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        remoteLogger.logEvent("DefiWalletSelectionViewModel created")
    }

    override fun onCleared() {
        remoteLogger.logEvent("DefiWalletSelectionViewModel destroyed")
        super.onCleared()
    }

    // Branch order matters: a first load shows the full Loading state, but during a refresh the
    // previous wallets stay visible; with no selection the list is shown; otherwise the step picks
    // SMS or password input.
    override fun DefiWalletSelectionModelState.reduce(): DefiWalletSelectionViewState =
        when {
            this.wallets is DataResource.Loading && this.isRefreshing.not() -> {
                DefiWalletSelectionViewState.Loading
            }

            this.selectedWallet == null -> {
                DefiWalletSelectionViewState.WalletSelectionList(
                    wallets = this.wallets,
                    isLoading = false,
                    hasError = this.wallets is DataResource.Error,
                    errorMessage = (this.wallets as? DataResource.Error)?.error?.message
                )
            }

            this.step == DefiWalletSelectionStep.SMS_2FA -> {
                // Throws if the SMS step is reached without a phone number; the paths that set
                // SMS_2FA store last4PhoneNumber with orEmpty, so it is non-null there.
                require(this.last4PhoneNumber != null) { "phone number is null" }
                DefiWalletSelectionViewState.Sms2FAInput(
                    selectedWallet = this.selectedWallet,
                    last4PhoneNumber = this.last4PhoneNumber,
                    isVerifying = this.isVerifying,
                    canResend = this.smsResendAllowed,
                    secondsLeftToResend = this.secondsLeftToResend
                )
            }

            else -> {
                // Only errors of type DefiWalletSelectionError.Password reach this view; any other
                // error becomes null here.
                DefiWalletSelectionViewState.PasswordInput(
                    selectedWallet = this.selectedWallet,
                    password = this.password,
                    error = this.error as? DefiWalletSelectionError.Password,
                    isUnlocking = this.isUnlocking
                )
            }
        }

    override suspend fun handleIntent(
        modelState: DefiWalletSelectionModelState,
        intent: DefiWalletSelectionIntent
    ) {
        when (intent) {
            is DefiWalletSelectionIntent.LoadWallets -> loadWallets()

            is DefiWalletSelectionIntent.RefreshWallets -> loadWallets(isRefresh = true)

            is DefiWalletSelectionIntent.PasswordChanged -> updateState {
                // Typing clears any earlier error so a wrong-password message disappears as soon
                // as the user edits.
                it.copy(password = intent.password, error = null)
            }

            is DefiWalletSelectionIntent.WalletSelected -> {
                // Logs only an abbreviated guid and the 2FA type, never the full identifier.
                remoteLogger.logEvent("DeFi wallet selected: ${intent.wallet?.guid?.abbreviate(4, 4)}, 2FA: ${intent.wallet?.twoFaType}")
                smsResendTimer?.cancel()
                // Selecting a wallet, or clearing it with null, wipes all password and 2FA input
                // so nothing carries over from another wallet.
                updateState {
                    it.copy(
                        selectedWallet = intent.wallet,
                        step = DefiWalletSelectionStep.PASSWORD,
                        password = "",
                        isUnlocking = false,
                        error = null,
                        twoFactorCode = "",
                        last4PhoneNumber = null,
                        isVerifying = false,
                        smsResendAllowed = false,
                        secondsLeftToResend = 0
                    )
                }
            }

            is DefiWalletSelectionIntent.ResendSms2FACode -> {
                // A successful resend restarts the full 20-second countdown; a failed one leaves
                // resend allowed.
                require(modelState.selectedWallet != null) { "Selected wallet must not be null" }
                // triggerSms2Fa also re-stores the phone digits before asking the service to send
                // a new code.
                triggerSms2Fa(modelState.selectedWallet)
                    .doOnSuccess { startSmsResendTimer() }
                    .doOnFailure { remoteLogger.logNonFatal(it, "Failed to resend SMS 2FA") }
            }

            is DefiWalletSelectionIntent.BackPressed -> {
                smsResendTimer?.cancel()
                // If the wallets are not loaded as Data, the back press does nothing beyond
                // stopping the countdown.
                val wallets = modelState.wallets as? DataResource.Data ?: return
                // With a single wallet the selection was made automatically, so going back exits
                // the flow rather than showing a one-item list.
                if (wallets.data.size > 1 && modelState.selectedWallet != null) {
                    updateState {
                        it.copy(
                            selectedWallet = null,
                            step = DefiWalletSelectionStep.PASSWORD,
                            password = "",
                            isUnlocking = false,
                            error = null,
                            twoFactorCode = "",
                            last4PhoneNumber = null,
                            isVerifying = false,
                            smsResendAllowed = false,
                            secondsLeftToResend = 0
                        )
                    }
                } else {
                    navigate(DefiWalletSelectionNavigationEvent.ExitFlow)
                }
            }

            is DefiWalletSelectionIntent.ValidateSms2FACode -> {
                // The code is stored here and read later by PinValidated, which passes it to the
                // unlock call.
                require(modelState.selectedWallet != null && intent.code.isNotEmpty()) {
                    "Selected wallet and code must not be null or empty"
                }
                // The step is kept at SMS_2FA with isVerifying set, so the SMS screen shows
                // progress while the PIN is requested.
                updateState {
                    it.copy(
                        twoFactorCode = intent.code,
                        isVerifying = true,
                        step = DefiWalletSelectionStep.SMS_2FA
                    )
                }
                navigate(DefiWalletSelectionNavigationEvent.RequestPin)
            }

            is DefiWalletSelectionIntent.TwoFactorCodeReceived -> {
                // Used for 2FA methods other than SMS and off; the code is stored without changing
                // the step, then the PIN is requested.
                updateState {
                    it.copy(
                        twoFactorCode = intent.code
                    )
                }
                navigate(DefiWalletSelectionNavigationEvent.RequestPin)
            }

            is DefiWalletSelectionIntent.TwoFactorVerifiedPayload -> {
                require(modelState.selectedWallet != null && modelState.password.isNotEmpty()) {
                    "Selected wallet and password must not be null or empty"
                }
                // The verified payload is passed as the pin and no 2FA code is sent, unlike the
                // PinValidated path.
                unlockWallet(
                    selectedWallet = modelState.selectedWallet,
                    password = modelState.password,
                    pin = intent.verifiedPayload
                )
            }

            is DefiWalletSelectionIntent.UnlockWallet -> {
                require(
                    modelState.selectedWallet != null && modelState.password.isNotEmpty()
                ) { "Selected wallet and password must not be null or empty" }

                // Off goes straight to the PIN, Sms switches to the SMS step and sends a code, and
                // every other method asks the navigator for a code of that type.
                when (val twoFaType = modelState.selectedWallet.twoFaType) {
                    is TwoFAMethod.Off -> navigate(DefiWalletSelectionNavigationEvent.RequestPin)
                    is TwoFAMethod.Sms -> {
                        // Reset 2FA state; the SMS step shows the number from the start.
                        updateState {
                            it.copy(
                                step = DefiWalletSelectionStep.SMS_2FA,
                                last4PhoneNumber = modelState.selectedWallet.last4PhoneNumber.orEmpty(),
                                twoFactorCode = "",
                                isVerifying = false,
                                smsResendAllowed = false,
                                secondsLeftToResend = 0,
                                error = null
                            )
                        }

                        // The first code is sent here; on success the 20-second resend countdown
                        // starts.
                        triggerSms2Fa(modelState.selectedWallet)
                            .doOnSuccess { startSmsResendTimer() }
                            .doOnFailure { error ->
                                remoteLogger.logNonFatal(error, "Failed to trigger SMS 2FA")
                                // If sending fails, the screen falls back to the password step
                                // with a Generic error.
                                updateState {
                                    it.copy(
                                        step = DefiWalletSelectionStep.PASSWORD,
                                        error = DefiWalletSelectionError.Generic(error.message ?: "Unknown error")
                                    )
                                }
                            }
                    }

                    else -> navigate(DefiWalletSelectionNavigationEvent.Request2FACode(twoFaType))
                }
            }

            is DefiWalletSelectionIntent.PinValidated -> {
                // Password and pin must be present; the message includes the redacted state dump
                // to help diagnose how this was reached.
                require(
                    modelState.selectedWallet != null &&
                        modelState.password.isNotEmpty() &&
                        intent.pin.isNotEmpty()
                ) { "Selected wallet, password and pin must not be null or empty: ${modelState.dumpState()}" }
                // Verifying is cleared and the step reset first, so whether the unlock succeeds or
                // fails the SMS screen is no longer shown.
                updateState { it.copy(isVerifying = false, step = DefiWalletSelectionStep.PASSWORD) }
                // For wallets without 2FA, twoFactorCode is the empty string from the initial or
                // reset state, not null.
                unlockWallet(
                    modelState.selectedWallet,
                    modelState.password,
                    intent.pin,
                    modelState.twoFactorCode
                )
            }
        }
    }

    // Stores the phone digits before the network call and returns the Outcome unhandled, so each
    // caller decides how to react to success or failure.
    private suspend fun triggerSms2Fa(selectedWallet: DefiWalletSummary): Outcome<Exception, Unit> {
        updateState {
            it.copy(last4PhoneNumber = selectedWallet.last4PhoneNumber.orEmpty())
        }
        return defiWalletService.triggerSms2FA(selectedWallet.guidHmac)
    }

    // A refresh keeps the current wallets and sets isRefreshing, so reduce does not replace the
    // screen with Loading; a first load replaces wallets with Loading.
    private suspend fun loadWallets(isRefresh: Boolean = false) {
        if (isRefresh) {
            updateState { it.copy(isRefreshing = true) }
        } else {
            updateState { it.copy(wallets = DataResource.Loading) }
        }
        // A refresh bypasses the cache with Fresh; a normal load uses cached data and refreshes it
        // only when stale.
        defiWalletService
            .getWallets(
                if (isRefresh) FreshnessStrategy.Fresh
                else FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
            )
            .doOnSuccess { wallets ->
                remoteLogger.logEvent("Loaded ${wallets.size} DeFi wallets")
                // Reads the live model state, not the state at call time, so a wallet picked while
                // loading is kept.
                val currentSelection = modelState.selectedWallet
                val newSelection = if (currentSelection != null) {
                    currentSelection
                } else {
                    // singleOrNull auto-selects only when there is exactly one wallet: 1 wallet
                    // goes straight to password input, while 0 or 3 give null and the list is
                    // shown.
                    wallets.singleOrNull()
                }

                updateState {
                    it.copy(
                        wallets = DataResource.Data(wallets),
                        selectedWallet = newSelection,
                        isRefreshing = false
                    )
                }
            }
            .doOnFailure { error ->
                remoteLogger.logNonFatal(
                    throwable = error,
                    "Failed to load DeFi wallets"
                )

                // The current selection is kept on failure; the error shows in the list only when
                // no wallet is selected.
                updateState {
                    it.copy(
                        wallets = DataResource.Error(error),
                        isRefreshing = false
                    )
                }
            }
    }

    // Flow: derive an encryption key from the pin, then ask the service to unlock and store the
    // wallet with that key, the password and an optional 2FA code; success navigates to
    // WalletUnlocked.
    private suspend fun unlockWallet(
        selectedWallet: DefiWalletSummary,
        password: String,
        pin: String,
        twoFactorCode: String? = null
    ) {
        updateState { it.copy(isUnlocking = true) }
        // A pin-key failure also passes through flatMap to the last doOnFailure; this flag stops
        // that handler from logging it twice and replacing PinValidationFailed with another error.
        var pinKeyFailed = false

        authDataManager.getPinEncryptionKey(pin)
            .doOnFailure { error ->

                remoteLogger.logNonFatal(
                    error,
                    "Failed to get pin encryption key"
                )
                pinKeyFailed = true

                updateState {
                    it.copy(
                        isUnlocking = false,
                        error = DefiWalletSelectionError.PinValidationFailed
                    )
                }
            }
            .flatMap {
                // Runs only when the pin key was obtained, using it as the wallet encryption key.
                defiWalletService.unlockAndStoreWallet(
                    guidHmac = selectedWallet.guidHmac,
                    twoFaCode = twoFactorCode,
                    password = password,
                    encryptionKey = it
                )
            }
            .doOnSuccess {
                // Unlocking is cleared before navigating, so the screen does not stay busy if it
                // is shown again.
                updateState { it.copy(isUnlocking = false) }
                navigate(DefiWalletSelectionNavigationEvent.WalletUnlocked)
            }
            .doOnFailure { error ->
                if (pinKeyFailed) return@doOnFailure
                remoteLogger.logNonFatal(
                    error,
                    "Failed to unlock DeFi wallet: ${selectedWallet.guid.abbreviate(4, 4)}"
                )
                // Any SMS countdown is stopped because the flow returns to the password step and
                // the 2FA input is wiped.
                smsResendTimer?.cancel()
                // A DecryptionException means the password could not decrypt the wallet and maps
                // to WrongPassword; any other failure becomes a Generic error with its message.
                updateState {
                    it.copy(
                        isUnlocking = false,
                        step = DefiWalletSelectionStep.PASSWORD,
                        error =
                            if (error is DecryptionException) DefiWalletSelectionError.Password.WrongPassword
                            else DefiWalletSelectionError.Generic(
                                error.message ?: "Unknown error"
                            ),
                        // Reset 2FA state on error
                        twoFactorCode = "",
                        last4PhoneNumber = null,
                        isVerifying = false,
                        smsResendAllowed = false,
                        secondsLeftToResend = 0
                    )
                }
            }
    }

    // Counts down in one-second ticks from 20 seconds, updating the state after each tick.
    private fun startSmsResendTimer() {
        // Cancels any earlier countdown so two jobs never write the resend fields at the same
        // time.
        smsResendTimer?.cancel()
        val resendDelayMillis = 20_000L // 20 seconds
        var timeRemaining = resendDelayMillis
        // Launched in viewModelScope, so the countdown also stops when the view model is cleared.
        smsResendTimer = viewModelScope.launch {
            while (timeRemaining > 0) {
                // The first update comes after one second, so secondsLeftToResend keeps its reset
                // value of 0 until then.
                delay(1000L)
                timeRemaining -= 1000L
                updateState {
                    // Example: after the first tick timeRemaining is 19000, giving 19 seconds left
                    // with resend off; on the twentieth tick it reaches 0, resend turns on and the
                    // loop ends.
                    it.copy(
                        smsResendAllowed = timeRemaining == 0L,
                        secondsLeftToResend = (timeRemaining / 1000).toInt()
                    )
                }
            }
        }
    }
}
