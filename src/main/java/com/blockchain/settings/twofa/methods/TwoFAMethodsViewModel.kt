/*
 * Drives a screen for choosing, enabling and disabling two-factor methods (SMS, authenticator,
 * security key) as a model-state view model. On creation it starts two coroutines, one loading the
 * SMS restriction flag and one copying every settings emission into state, and the method list
 * stays MethodsLoading until both have arrived. Intents run through handleIntent, which moves a
 * single `step` through phone entry, SMS code, authenticator setup and code, and security key.
 * Each network call raises `isLoading`, then either closes the step, marks the method enabled, or
 * shows a code error. A shared `resendTimer` job tracks the SMS cooldown.
 */
package com.blockchain.settings.twofa.methods

import com.blockchain.domain.eligibility.EligibilityProduct
import com.blockchain.domain.eligibility.EligibilityService
import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.outcome.Outcome.Failure as OutcomeFailure
import com.blockchain.outcome.Outcome.Success as OutcomeSuccess
import com.blockchain.settings.SettingsService
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess

class TwoFAMethodsViewModel(
    val settingsService: SettingsService,
    val kycService: KycService,
    val twoFactorService: TwoFactorService,
    private val eligibilityService: EligibilityService,
    private val formatChecker: InputFormatChecker
) : MviViewModel<TwoFAMethodsIntent, TwoFAMethodsViewState, TwoFAMethodsModelState, TwoFAMethodsNavigation, ViewArgs>(
    TwoFAMethodsModelState(
        settings = null,
        isSmsUnavailable = null,
        step = null,
        countries = null,
        dialCode = "",
        countryCode = null,
        phoneNumber = "",
        isPhoneNumberInvalid = false,
        code = "",
        isCodeInvalid = false,
        error = null,
        isLoading = false,
        resendSeconds = 0,
        showOtherMethods = true,
        showDisableDialog = false
    )
) {
    /**
     * Guards sendCode against a second request while one is in flight; it is cleared in a finally
     * block, so a failed send does not leave it stuck.
     */
    private var isSendingCode = false
    /**
     * Holds at most one cooldown poller: startResendTimer and every step exit cancel the previous
     * job before replacing or clearing it.
     */
    private var resendTimer: Job? = null
    /**
     * Kept so showEnabled can stop the settings stream; after that, the locally patched settings
     * are no longer replaced by later emissions.
     */
    var settingsUpdates: Job? = null

    init {
        viewModelScope.launch {
            val smsRestricted = kycService.isSmsRestricted()
            updateState {
                it.copy(isSmsUnavailable = smsRestricted)
            }
        }
        settingsUpdates = viewModelScope.launch {
            settingsService.observeSettings()
                .collect { settings ->
                    updateState {
                        it.copy(settings = settings)
                    }
                }
        }
    }

    override fun TwoFAMethodsModelState.reduce(): TwoFAMethodsViewState = TwoFAMethodsViewState(
        layout(),
        step?.let { toStepViewState(it) },
        showDisableDialog,
        isLoading && when (step) {
            null -> true
            is SmsCodeStep -> true
            is AuthenticatorCodeStep -> true
            else -> false
        }
    )

    /**
     * Builds the method list from settings and the SMS restriction flag. For example, if settings
     * have loaded but the restriction check has not, the result is still MethodsLoading.
     */
    private fun TwoFAMethodsModelState.layout(): MethodsLayout {
        val settings = this.settings ?: return MethodsLoading
        val emailEligible = isSmsUnavailable ?: return MethodsLoading
        val availableMethods = TwoFAMethod.entries
            .filterNot { it == TwoFAMethod.SMS && emailEligible == true }
        if (settings.authType == AuthType.None) {
            return NoActiveMethod(availableMethods)
        }
        // The enabled auth type is matched by its ordinal
        val enabledMethod: EnabledMethod? = when (settings.authType.ordinal) {
            1 -> AuthenticatorEnabled
            3 -> SecurityKeyEnabled
            4 -> SmsEnabled(formatPhoneNumber(emptyIfNull(settings.smsNumber)))
            0, 2, 5 -> null
            else -> throw NoWhenBranchMatchedException()
        }
        return ActiveMethod(
            enabledMethod,
            availableMethods + enabledMethod?.method?.let { listOf(it) }.orEmpty(),
            showOtherMethods
        )
    }

    /**
     * Loading takes priority over filled input, so a button mid-request shows Loading even when
     * every field is filled.
     */
    private fun TwoFAMethodsModelState.buttonState(isFilled: Boolean): ButtonState = when {
        isLoading -> ButtonState.Loading
        isFilled -> ButtonState.Enabled
        else -> ButtonState.Disabled
    }

    /**
     * Entered only after a phone number was typed, so the step records fromPhoneEntry as true,
     * which lets Back return to phone entry.
     */
    fun showSmsCodePage(phoneNumber: String) {
        updateState {
            it.copy(step = SmsCodeStep(phoneNumber, true), code = "", isLoading = false)
        }
        startResendTimer(phoneNumber)
    }

    /**
     * Resets the form and stops the cooldown poller but keeps the dial code, country code and
     * loaded countries, so a later phone entry reuses them.
     */
    private fun closeStep() {
        resendTimer?.cancel()
        updateState {
            it.copy(
                step = null,
                phoneNumber = "",
                isPhoneNumberInvalid = false,
                code = "",
                isCodeInvalid = false,
                error = null,
                isLoading = false,
                resendSeconds = 0
            )
        }
    }

    /**
     * The phone step's submit button needs both a dial code and a number, and it shows Loading
     * while a send is pending.
     */
    private fun TwoFAMethodsModelState.toStepViewState(step: TwoFAStep): StepViewState = when (step) {
        PhoneNumberStep ->
            PhoneNumberViewState(
                dialCode,
                countryCode,
                phoneNumber,
                countries is CountriesLoading,
                isPhoneNumberInvalid,
                error,
                buttonState(dialCode.isNotEmpty() && phoneNumber.isNotEmpty())
            )

        is SmsCodeStep ->
            SmsCodeViewState(
                formatPhoneNumber(step.phoneNumber),
                code,
                isCodeInvalid,
                error,
                isLoading,
                resendSeconds
            )

        is AuthenticatorSetupStep ->
            AuthenticatorSetupViewState(
                step.secret,
                step.secret?.let { authenticatorUri(it) },
                error
            )

        is AuthenticatorCodeStep -> AuthenticatorCodeViewState(
            code,
            isCodeInvalid,
            error,
            isLoading
        )

        SecurityKeyStep -> SecurityKeyViewState(
            isCodeInvalid,
            error,
            isLoading
        )
    }

    override suspend fun handleIntent(
        modelState: TwoFAMethodsModelState,
        intent: TwoFAMethodsIntent
    ) {
        when (intent) {
            // The selected method is matched by its ordinal
            is MethodSelected -> when (intent.method.ordinal) {
                0 -> if (modelState.isSmsUnavailable == false) {
                    modelState.settings?.let { startTextMessage(it) }
                }

                1 -> loadAuthenticatorSetup()
                2 -> updateState {
                    it.copy(step = SecurityKeyStep, isCodeInvalid = false, error = null)
                }

                else -> throw NoWhenBranchMatchedException()
            }

            ToggleOtherMethods -> updateState { it.copy(showOtherMethods = !it.showOtherMethods) }
            DisableClicked -> updateState { it.copy(showDisableDialog = true) }
            DisableDismissed -> updateState { it.copy(showDisableDialog = false) }
            DisableConfirmed -> {
                updateState { it.copy(showDisableDialog = false) }
                disable()
            }

            DialCodeClicked -> pickDialCode(modelState)
            is DialCodeSelected ->
                updateState {
                    it.copy(
                        dialCode = intent.dialCode,
                        countryCode = intent.countryCode,
                        isPhoneNumberInvalid = false
                    )
                }

            is PhoneNumberChanged ->
                updateState {
                    it.copy(phoneNumber = intent.number, isPhoneNumberInvalid = false, error = null)
                }

            PhoneNumberSubmitted -> addPhoneNumber(modelState)
            is CodeChanged -> enterCode(intent.code)
            // Resend is only meaningful on the SMS code step; on any other step the intent is
            // ignored.
            ResendCodeClicked -> (modelState.step as? SmsCodeStep)?.let { sendCode(it.phoneNumber) }
            RetryAuthenticatorSetup -> loadAuthenticatorSetup()
            OpenAuthenticatorClicked ->
                (modelState.step as? AuthenticatorSetupStep)?.secret
                    ?.let { authenticatorUri(it) }
                    ?.let { navigate(OpenAuthenticatorApp(it)) }

            CopySecretClicked ->
                (modelState.step as? AuthenticatorSetupStep)?.secret
                    ?.let { navigate(CopySecret(it)) }

            // Moving to code entry requires a loaded secret; the secret is carried into
            // AuthenticatorCodeStep so Back can rebuild the setup step without reloading.
            AuthenticatorSetupContinue ->
                (modelState.step as? AuthenticatorSetupStep)?.secret?.let { secret ->
                    updateState {
                        it.copy(
                            step = AuthenticatorCodeStep(secret),
                            code = "",
                            isCodeInvalid = false,
                            error = null
                        )
                    }
                }

            is CodePasted -> {
                // Pasted text is reduced to digits and applied only on the authenticator code
                // step; for example, "123 456" becomes "123456", which also triggers verification.
                val digits = intent.text.filter { it.isDigit() }
                if (modelState.step is AuthenticatorCodeStep && digits.isNotEmpty()) {
                    enterCode(digits)
                }
            }

            CodeErrorDismissed -> updateState { it.copy(isCodeInvalid = false, error = null) }
            is SecurityKeyOtpEntered -> registerSecurityKey(intent.otp)
            BackClicked -> goBack(modelState)
            CloseClicked -> closeStep()
        }
    }

    /**
     * Reuses countries already loaded; otherwise it loads them, stores the result, and on failure
     * shows a generic error and returns from this function without opening the picker.
     */
    suspend fun pickDialCode(modelState: TwoFAMethodsModelState) {
        val selectedCountry =
            modelState.countries as? CountriesLoaded
                ?: run {
                    val loaded = loadCountries()
                    updateState {
                        it.copy(countries = loaded)
                    }
                    loaded ?: run {
                        navigate(ShowError(GenericError))
                        return
                    }
                }

        navigate(PickCountry(selectedCountry))
    }

    /**
     * Both error kinds clear `isLoading`. InvalidCode only sets the invalid flag, while
     * GenericError is stored as the displayed error.
     */
    fun showCodeError(error: CodeError) {
        updateState {
            when (error) {
                is InvalidCode -> it.copy(isCodeInvalid = true, isLoading = false)
                GenericError -> it.copy(error = error, isLoading = false)
            }
        }
    }

    /**
     * Normalizes input per step: the authenticator step keeps the first 6 digits, any other step
     * upper-cases and keeps the first 5 characters. For example, "ab12cd9" becomes "AB12C" on the
     * SMS step.
     */
    private suspend fun enterCode(code: String) {
        val step = modelState.step
        val val4orLess =
            if (step is AuthenticatorCodeStep) {
                code
                    .filter { it.isDigit() }
                    .take(6)
            } else {
                code.uppercase().take(5)
            }

        // Identical input returns early, so re-entering the same code does not clear errors or
        // submit it a second time.
        if (val4orLess == modelState.code) {
            return
        }

        updateState {
            it.copy(code = val4orLess, isCodeInvalid = false, error = null)
        }
        when {
            step is SmsCodeStep &&
                val4orLess.length == 5 ->
                confirmSmsCode()

            step is AuthenticatorCodeStep &&
                val4orLess.length == 6 ->
                verifyAuthenticator()
        }
    }

    suspend fun verifyAuthenticator() {
        // Verification runs only on the authenticator code step and not while another request is
        // pending, which prevents double submission.
        if (modelState.step !is AuthenticatorCodeStep ||
            modelState.isLoading
        ) return
        updateState {
            it.copy(isCodeInvalid = false, error = null, isLoading = true)
        }
        twoFactorService.verifyAuthenticatorCode(modelState.code)
            .doOnSuccess { closeStep() }
            .doOnFailure { showCodeError(it) }
    }

    /**
     * An SMS code step reached from phone entry goes back to phone entry, keeping the typed number
     * but clearing the code and cooldown; reached otherwise, it closes. An authenticator code step
     * returns to setup with the same secret.
     */
    private fun goBack(modelState: TwoFAMethodsModelState) {
        when (val step = modelState.step) {
            is SmsCodeStep ->
                if (step.fromPhoneEntry) {
                    resendTimer?.cancel()
                    updateState {
                        it.copy(
                            step = PhoneNumberStep,
                            code = "",
                            isCodeInvalid = false,
                            error = null,
                            resendSeconds = 0
                        )
                    }
                } else {
                    closeStep()
                }

            is AuthenticatorCodeStep ->
                updateState {
                    it.copy(
                        step = AuthenticatorSetupStep(step.secret),
                        code = "",
                        isCodeInvalid = false,
                        error = null
                    )
                }

            else -> closeStep()
        }
    }

    /**
     * Patches the local settings instead of waiting for the stream: it sets the auth type by
     * method ordinal and, when a phone number was verified, stores it and marks SMS verified. It
     * then leaves the step and navigates to MethodEnabled.
     */
    fun showEnabled(
        method: TwoFAMethod,
        verifiedPhoneNumber: String? = null
    ) {
        resendTimer?.cancel()
        settingsUpdates?.cancel()
        updateState {
            it.copy(
                settings = it.settings?.let { settings ->
                    // The method is matched by its ordinal
                    val authType = when (method.ordinal) {
                        0 -> AuthType.Sms
                        1 -> AuthType.GoogleAuth
                        2 -> AuthType.YubiKey
                        else -> throw NoWhenBranchMatchedException()
                    }
                    settings.copy(
                        smsNumber = verifiedPhoneNumber ?: settings.smsNumber,
                        smsVerified = verifiedPhoneNumber != null || settings.smsVerified,
                        authType = authType
                    )
                },
                step = null,
                code = "",
                isLoading = false,
                resendSeconds = 0
            )
        }
        navigate(MethodEnabled)
    }

    suspend fun registerSecurityKey(otp: String) {
        // The one-time password is trimmed; blank input, another step, or a pending request make
        // this a no-op.
        val tempPasswordNotice = otp.trim()
        if (modelState.step != SecurityKeyStep ||
            modelState.isLoading ||
            tempPasswordNotice.isEmpty()
        ) {
            return
        }

        updateState {
            it.copy(isCodeInvalid = false, error = null, isLoading = true)
        }
        twoFactorService.addSecurityKey(tempPasswordNotice)
            .doOnSuccess { closeStep() }
            .doOnFailure { showCodeError(it) }
    }

    /**
     * Chooses a path from saved settings: with no number it opens phone entry using the saved dial
     * code; with an unverified number it opens the code step (fromPhoneEntry false) and sends a
     * code; with a verified number it enables SMS directly.
     */
    suspend fun startTextMessage(settings: SecuritySettings) {
        val phoneNumber = emptyIfNull(settings.smsNumber)
        when {
            phoneNumber.isEmpty() ->
                updateState {
                    it.copy(
                        step = PhoneNumberStep,
                        dialCode = emptyIfNull(settings.smsDialCode),
                        countryCode = null
                    )
                }

            !settings.smsVerified -> {
                updateState {
                    it.copy(step = SmsCodeStep(phoneNumber, false), code = "")
                }
                sendCode(phoneNumber)
            }

            else -> {
                updateState {
                    it.copy(isLoading = true)
                }
                twoFactorService.enableSms()
                    .doOnSuccess { showEnabled(TwoFAMethod.SMS) }
                    .doOnFailure { showCodeError(it) }
            }
        }
    }

    /**
     * Polls the service's cooldown once a second and writes it to `resendSeconds`, stopping after
     * writing a value of 0 or less. For example, a cooldown of 30 is followed by roughly 29, 28
     * and so on down to 0.
     */
    fun startResendTimer(phoneNumber: String) {
        resendTimer?.cancel()
        resendTimer = viewModelScope.launch {
            while (true) {
                val remaining = twoFactorService.smsResendCooldown(phoneNumber)
                updateState {
                    it.copy(resendSeconds = remaining)
                }
                if (remaining <= 0) break
                delay(1000)
            }
        }
    }

    /**
     * Sets CountriesLoading first, which the phone step shows as loading. On success it maps each
     * eligible country code to a CountryItem and passes the current country separately; on failure
     * it clears the countries and returns null.
     */
    suspend fun loadCountries(): CountriesLoaded? {
        updateState {
            it.copy(countries = CountriesLoading)
        }

        return when (val result = eligibilityService.getCountries(EligibilityProduct.None)) {
            is OutcomeSuccess -> {
                val eligibleCountries = result.value
                CountriesLoaded(
                    eligibleCountries.countries.map { CountryItem(it.code) },
                    null,
                    eligibleCountries.current?.let { CountryItem(it.code) }
                )
            }

            is OutcomeFailure -> {
                updateState {
                    it.copy(countries = null)
                }
                null
            }
        }
    }

    suspend fun confirmSmsCode() {
        // Only an SMS code step with no pending request proceeds. Verification and enabling run in
        // sequence, and a failure at either one shows the error and leaves the step open.
        val step = modelState.step as? SmsCodeStep ?: return
        if (modelState.isLoading) return
        updateState {
            it.copy(isCodeInvalid = false, error = null, isLoading = true)
        }
        when (val result = twoFactorService.verifySmsCode(step.phoneNumber, modelState.code)) {
            is OutcomeFailure -> {
                showCodeError(result.failure)
                return
            }

            is OutcomeSuccess -> Unit
        }
        twoFactorService.enableSms()
            .doOnSuccess { showEnabled(TwoFAMethod.SMS, step.phoneNumber) }
            .doOnFailure { showCodeError(it) }
    }

    suspend fun sendCode(phoneNumber: String) {
        if (isSendingCode) return

        // During a cooldown no code is sent; the timer is restarted so the countdown is shown
        // instead.
        if (twoFactorService.smsResendCooldown(phoneNumber) > 0) {
            startResendTimer(phoneNumber)
            return
        }

        isSendingCode = true
        try {
            updateState {
                it.copy(error = null)
            }
            twoFactorService.sendSmsCode(phoneNumber)
                .doOnSuccess { startResendTimer(phoneNumber) }
                .doOnFailure { showCodeError(it) }
        } finally {
            isSendingCode = false
        }
    }

    /**
     * Raises the loading flag, then closes any step on success or shows the error on failure;
     * settings changes are expected to arrive through the settings stream, unless showEnabled has
     * already cancelled it.
     */
    suspend fun disable() {
        updateState {
            it.copy(isLoading = true)
        }
        twoFactorService.disableTwoFactor()
            .doOnSuccess { closeStep() }
            .doOnFailure { showCodeError(it) }
    }

    /**
     * The step first appears with a null secret, which the setup view shows as pending, and the
     * secret is filled in when setup succeeds; errors from an earlier attempt are cleared, so
     * Retry starts clean.
     */
    suspend fun loadAuthenticatorSetup() {
        updateState {
            it.copy(step = AuthenticatorSetupStep(null), error = null)
        }
        twoFactorService.setupAuthenticator()
            .doOnSuccess { secret ->
                updateState {
                    it.copy(step = AuthenticatorSetupStep(secret))
                }
            }
            .doOnFailure { showCodeError(it) }
    }

    suspend fun addPhoneNumber(form: TwoFAMethodsModelState) {
        if (form.isLoading) return

        // The dial code must be numeric after an optional leading "+", for example "+44" gives 44.
        // A non-numeric dial code or a null from normalizePhoneNumber marks the number invalid.
        val phoneNumber =
            form.dialCode.removePrefix("+").toIntOrNull()?.let { callingCode ->
                formatChecker.normalizePhoneNumber(callingCode, form.phoneNumber)
            }
        if (phoneNumber == null) {
            updateState {
                it.copy(isPhoneNumberInvalid = true)
            }
            return
        }

        // While the number is still in cooldown no new code is sent and the code page opens
        // directly; otherwise the code page opens only after a successful send.
        if (twoFactorService.smsResendCooldown(phoneNumber) > 0) {
            showSmsCodePage(phoneNumber)
        } else {
            updateState {
                it.copy(error = null, isLoading = true)
            }
            twoFactorService.sendSmsCode(phoneNumber)
                .doOnSuccess { showSmsCodePage(phoneNumber) }
                .doOnFailure { showCodeError(it) }
        }
    }

    override fun viewCreated(args: ViewArgs) {
    }
}
