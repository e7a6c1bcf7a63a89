/*
 * Drives a sign-up screen that either creates a new HD wallet or restores one from a recovery
 * phrase held in AuthFlowStore, using the email and password the user enters. Input intents update
 * an immutable model state through updateState, and reduce derives the view state from it,
 * including the next-button state. A continue click checks the email, sends the user to re-enter
 * the recovery phrase or verify the email where needed, then fetches a captcha token and calls
 * PayloadDataManager on the IO dispatcher. Success stores wallet prefs, the login method and DeFi
 * wallet data before navigating, while failure clears the password fields and either asks for the
 * phrase again or shows a failure screen.
 */
package com.blockchain.flowlogin.createwallet

import androidx.lifecycle.viewModelScope
import com.blockchain.analytics.DeepLinkAnalytics
import com.blockchain.analytics.ProviderSpecificAnalytics
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.core.auth.model.LoginMethod
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.domain.auth.CaptchaAction
import com.blockchain.domain.auth.CaptchaService
import com.blockchain.flowlogin.AuthFlowStore
import com.blockchain.flowlogin.domain.DefiWalletService
import com.blockchain.flowlogin.domain.LoginService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.passwordvalidation.PasswordValidation
import com.blockchain.preferences.WalletStatusPrefs
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.utils.awaitOutcome
import com.blockchain.wallet.DefaultLabels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The email and isImportWalletFlow arguments only seed the initial state in init; afterwards the
 * continue path reads emailInput and isImportWalletFlow from the model state instead.
 */
class CreateWalletViewModel(
    private val email: String?,
    private val isImportWalletFlow: Boolean,
    private val defaultLabels: DefaultLabels,
    private val passwordValidation: PasswordValidation,
    private val walletStatusPrefs: WalletStatusPrefs,
    private val formatChecker: InputFormatChecker,
    private val payloadDataManager: PayloadDataManager,
    val defiWalletService: DefiWalletService,
    val loginService: LoginService,
    val specificAnalytics: ProviderSpecificAnalytics,
    private val deepLinkAnalytics: DeepLinkAnalytics,
    private val authFlowStore: AuthFlowStore,
    private val captchaService: CaptchaService,
) : MviViewModel<CreateWalletIntent,
    CreateWalletViewState,
    CreateWalletModelState,
        CreateWalletNavigation,
    ModelConfigArgs.NoArgs
>
    (
        CreateWalletModelState()
    ) {

    init {
        // Restore flow when importing or when a recovery phrase is already stored.
        val restoreFlow = isImportWalletFlow || authFlowStore.hasRecoveryPhrase()

        // With an email supplied, the import flag in state is forced to false even when
        // restoreFlow is true, and restoreFlow only decides whether the email stays editable; e.g.
        // an email plus a stored phrase gives emailInput set, isImportWalletFlow false,
        // isEmailEditable true.
        if (email != null) {
            updateState {
                copy(
                    emailInput = email,
                    isImportWalletFlow = false,
                    isEmailEditable = restoreFlow,
                )
            }
        } else if (restoreFlow) {
            // With no email but a restore flow, both flags are set, so a later continue click goes
            // to email verification; with neither, the default state is kept.
            updateState {
                copy(
                    isImportWalletFlow = true,
                    isEmailEditable = true,
                )
            }
        }

        // Launched without being awaited so init does not wait on the captcha service; the token
        // itself is only requested when signup runs.
        viewModelScope.launch {
            captchaService.warmUp()
        }
    }

    // Called here only from the success path of wallet creation or restore.
    internal fun saveSignUpWalletPrefs(email: String) {
        walletStatusPrefs.setNewlyCreated(true)
        walletStatusPrefs.setEmail(email)
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        viewModelScope.launch {
            val referralCode = deepLinkAnalytics.consumePendingReferralCode()
            // A null or empty code leaves the referral fields at their defaults.
            if (!referralCode.isNullOrEmpty()) {
                updateState {
                    copy(
                        referralCode = referralCode,
                        isReferralCodeAutoDetected = true,
                    )
                }
            }
        }
    }

    override fun CreateWalletModelState.reduce() = CreateWalletViewState(
        screen = screen,
        emailInput = emailInput,
        isImportWalletFlow = isImportWalletFlow,
        isEmailEditable = isEmailEditable,
        isShowingInvalidEmailError = isShowingInvalidEmailError,
        passwordInput = passwordInput,
        passwordInputErrors = passwordInputErrors,
        confirmPasswordInput = confirmPasswordInput,
        isCreateWalletLoading = isCreateWalletLoading,
        nextButtonState = when {
            // Loading is checked first, so the button shows Loading during signup even when the
            // inputs are valid.
            isCreateWalletLoading -> ButtonState.Loading
            validateIsNextEnabled() -> ButtonState.Enabled
            else -> ButtonState.Disabled
        },
        isInvalidReferralErrorShowing = isInvalidReferralErrorShowing,
        isReferralCodeAutoDetected = isReferralCodeAutoDetected,
        error = error,
    )

    override suspend fun handleIntent(modelState: CreateWalletModelState, intent: CreateWalletIntent) {
        when (intent) {
            is CreateWalletIntent.EmailInputChanged -> {
                updateState {
                    copy(
                        emailInput = intent.input,
                        isShowingInvalidEmailError = false,
                    )
                }
            }
            is CreateWalletIntent.PasswordInputChanged -> {
                // An empty password gives no errors, so a cleared field shows no validation
                // messages; the confirm field is never validated here.
                val passwordErrors = if (intent.input.isEmpty()) {
                    emptyList()
                } else {
                    passwordValidation.errors(intent.input)
                }
                updateState {
                    copy(
                        passwordInput = intent.input,
                        passwordInputErrors = passwordErrors,
                    )
                }
            }
            is CreateWalletIntent.ConfirmPasswordInputChanged -> {
                updateState {
                    copy(
                        confirmPasswordInput = intent.input,
                    )
                }
            }
            is CreateWalletIntent.ContinueClicked -> handleContinueClicked(modelState)
            // Brings the user back from the failure screen to input, keeping the email but
            // clearing both passwords, the loading flag and any captcha token.
            CreateWalletIntent.RetryClicked -> {
                updateState {
                    copy(
                        screen = CreateWalletScreenType.EMAIL_AND_PASSWORD,
                        isShowingInvalidEmailError = false,
                        passwordInput = "",
                        confirmPasswordInput = "",
                        isCreateWalletLoading = false,
                        captchaToken = null,
                    )
                }
            }
            // Clears the error once the UI has shown it, for example RecaptchaFailed, so it is not
            // shown again.
            CreateWalletIntent.ErrorHandled ->
                updateState { copy(error = null) }
        }
    }

    private suspend fun handleContinueClicked(modelState: CreateWalletModelState) {
        // The trimmed email is used for validation and navigation, while the state keeps the
        // untrimmed text.
        val email = modelState.emailInput.trim()
        // Read at click time rather than in init, because the stored phrase may have been added or
        // removed since the screen opened.
        val authKitHasRecoveryPhrase = authFlowStore.hasRecoveryPhrase()
        val shouldRestoreWallet: Boolean = modelState.isImportWalletFlow || authKitHasRecoveryPhrase

        if (!formatChecker.isValidEmailAddress(email)) {
            updateState {
                copy(
                    isShowingInvalidEmailError = true,
                )
            }
            // An invalid email stops here, before any navigation or signup.
            return
        }

        when {
            // The recovery phrase has gone missing, so we need to get them to reenter it.
            shouldRestoreWallet && !authKitHasRecoveryPhrase -> {
                // The branches are checked in order, so an import flow with an editable email but
                // no stored phrase lands here rather than on email verification.
                navigate(CreateWalletNavigation.ReenterRecoveryPhrase)
                return
            }

            // Needs them to verify that they've entered the correct email (the screen shows only
            // the email then). An email that came through verification goes on to the restore.
            modelState.isImportWalletFlow && modelState.isEmailEditable -> {
                // This branch returns before validateIsNextEnabled, so the password fields are not
                // checked on this path.
                navigate(CreateWalletNavigation.EmailVerification(email))
                return
            }

            // If the input isn't complete yet, stop here.
            !modelState.validateIsNextEnabled() -> return

            else -> Unit // continue below
        }

        // Reached only with a valid email and validateIsNextEnabled true, and never for an import
        // flow whose email is still editable.
        runCaptchaAndSignup(modelState)
    }

    private suspend fun runCaptchaAndSignup(modelState: CreateWalletModelState) {
        // Loading is set before the token fetch so the button stays in Loading across both the
        // captcha and wallet calls; every failure path below resets it.
        updateState { copy(isCreateWalletLoading = true) }
        when (val outcome = captchaService.token(CaptchaAction.SIGNUP)) {
            is Outcome.Failure -> {
                Timber.e(outcome.failure, "Captcha token fetch failed during signup")
                updateState {
                    copy(
                        isCreateWalletLoading = false,
                        error = CreateWalletError.RecaptchaFailed,
                    )
                }
            }
            is Outcome.Success -> {
                // Recomputed after the captcha wait from the same model-state snapshot, with the
                // stored phrase checked again.
                val shouldRestoreWallet = modelState.isImportWalletFlow || authFlowStore.hasRecoveryPhrase()
                val trimmedEmail = modelState.emailInput.trim()
                handleEmailAndPasswordSignup(
                    email = trimmedEmail,
                    password = modelState.passwordInput,
                    walletName = defaultLabels.defaultNonCustodialWalletLabel,
                    recaptchaToken = outcome.value,
                    shouldRestoreWallet = shouldRestoreWallet,
                )
            }
        }
    }

    private suspend fun handleEmailAndPasswordSignup(
        email: String,
        password: String,
        walletName: String,
        recaptchaToken: String,
        shouldRestoreWallet: Boolean,
    ) {
        // Peeked rather than cleared, so the phrase stays in the store until a successful restore
        // clears it.
        val recoveryPhrase = if (shouldRestoreWallet) authFlowStore.peekRecoveryPhrase() else null

        try {
            // Covers a phrase that disappeared after the click-time check; loading is reset and
            // the user must enter the phrase again.
            if (shouldRestoreWallet && recoveryPhrase == null) {
                updateState { copy(isCreateWalletLoading = false) }
                navigate(CreateWalletNavigation.ReenterRecoveryPhrase)
                return
            }

            // A phrase means restore, otherwise create; the chosen call's result is awaited as an
            // Outcome outside the IO context.
            withContext(Dispatchers.IO) {
                recoveryPhrase?.let {
                    payloadDataManager.restoreHdWallet(
                        recoveryPhrase = recoveryPhrase.concatToString(),
                        walletName = walletName,
                        email = email,
                        password = password,
                        recaptchaToken = recaptchaToken,
                    )
                }
                    ?: payloadDataManager.createHdWallet(
                        password = password,
                        walletName = walletName,
                        email = email,
                        recaptchaToken = recaptchaToken,
                        isFromLinkedDevice = false,
                    )
            }.awaitOutcome().doOnSuccess { wallet ->
                if (shouldRestoreWallet) authFlowStore.clearRecoveryPhrase()
                // On success the stored phrase is cleared first (restore only), then prefs, login
                // method and DeFi wallet data are saved before navigation and the sign-up
                // analytics event.
                saveSignUpWalletPrefs(email)
                loginService.loginMethod = LoginMethod.BlockchainCredentials
                // The guid and sharedKey come from the wallet returned by the create or restore
                // call.
                defiWalletService.onSaveWalletData(wallet.guid, wallet.sharedKey)
                navigate(CreateWalletNavigation.ShowCredentialSavingPrompt(email = email, password = password))
                specificAnalytics.logSignUp(email)
            }.doOnFailure {
                // A failed restore keeps the email and sends the user back to re-enter the phrase,
                // while a failed creation switches to CREATION_FAILED, from which RetryClicked
                // returns to input.
                if (shouldRestoreWallet) {
                    updateState {
                        copy(
                            passwordInput = "",
                            confirmPasswordInput = "",
                            isCreateWalletLoading = false,
                        )
                    }
                    navigate(CreateWalletNavigation.ReenterRecoveryPhrase)
                } else {
                    updateState {
                        copy(
                            screen = CreateWalletScreenType.CREATION_FAILED,
                            passwordInput = "",
                            confirmPasswordInput = "",
                            isCreateWalletLoading = false,
                        )
                    }
                }
            }
        } finally {
            // Runs on every exit from the try, including the early return and any thrown
            // exception, overwriting the phrase's characters with NUL.
            recoveryPhrase?.fill('\u0000')
        }
    }
}
