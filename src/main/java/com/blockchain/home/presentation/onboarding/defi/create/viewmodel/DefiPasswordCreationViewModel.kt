/*
 * Runs a password-and-confirmation screen that ends with creating and storing a wallet from the
 * chosen password and a PIN-derived encryption key. Typing intents update the model state with
 * validation errors and a mismatch flag, and reduce turns that state into the view state and the
 * button state. CreatePassword marks creation in progress and asks for a PIN. PinValidated
 * exchanges the PIN for an encryption key, then creates the wallet and navigates on success. Any
 * failure, or a cancelled PIN, sets hasError and clears the in-progress flag so the user can
 * retry.
 */
package com.blockchain.home.presentation.onboarding.defi.create.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.flowlogin.domain.DefiWalletService
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.passwordvalidation.PasswordValidation

class DefiPasswordCreationViewModel(
    private val authDataManager: AuthDataManager,
    private val defiService: DefiWalletService,
    private val passwordValidation: PasswordValidation,
    private val remoteLogger: RemoteLogger
) :
    MviViewModel<DefiPasswordCreationIntent, DefiPasswordCreationViewState,
        DefiPasswordCreationModelState, DefiPasswordCreationNavigationEvent, ModelConfigArgs.NoArgs>(
        DefiPasswordCreationModelState()
    ) {
    /**
     * Needs no setup, because the initial model state is passed to the superclass constructor.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override suspend fun handleIntent(
        modelState: DefiPasswordCreationModelState,
        intent: DefiPasswordCreationIntent
    ) {
        // ConfirmPasswordChanged compares against the password in the modelState snapshot, and it
        // flags a mismatch even for an empty confirmation: password "x" with confirmation "" gives
        // true.
        when (intent) {
            is DefiPasswordCreationIntent.PasswordChanged -> {
                // An empty password reports no errors, so a cleared field shows no complaints.
                val passwordErrors = intent.password.let {
                    if (it.isEmpty()) {
                        listOf()
                    } else {
                        passwordValidation.errors(it)
                    }
                }
                // A mismatch is flagged only once a confirmation exists: password "abc" with
                // confirmation "" gives false, while "abc" against "abd" gives true.
                updateState { state ->
                    state.copy(
                        password = intent.password,
                        passwordErrors = passwordErrors,
                        passwordsDontMatch = state.confirmPassword.isNotEmpty() &&
                            intent.password != state.confirmPassword
                    )
                }
            }
            is DefiPasswordCreationIntent.ConfirmPasswordChanged ->
                updateState { state ->
                    state.copy(
                        confirmPassword = intent.confirmPassword,
                        passwordsDontMatch = modelState.password != intent.confirmPassword
                    )
                }
            is DefiPasswordCreationIntent.CreatePassword -> {
                // Setting this before requesting the PIN keeps the button in Loading while the PIN
                // step is open.
                updateState { state ->
                    state.copy(
                        walletCreationInProgress = true
                    )
                }
                // The result of the PIN step comes back later as PinValidated or
                // PinValidationCancelled.
                navigate(DefiPasswordCreationNavigationEvent.RequestPin)
            }
            is DefiPasswordCreationIntent.PinValidationCancelled ->
                // The button leaves Loading, so the user can try again.
                updateState { state ->
                    state.copy(
                        hasError = true,
                        walletCreationInProgress = false
                    )
                }

            is DefiPasswordCreationIntent.PinValidated ->
                authDataManager.getPinEncryptionKey(pin = intent.pin)
                    .doOnSuccess { encryptionKey ->
                        defiService.createAndStoreWallet(modelState.password, encryptionKey)
                            .doOnSuccess {
                                // walletCreationInProgress stays true here, so the button remains
                                // Loading until navigation away.
                                updateState { state ->
                                    state.copy(
                                        walletCreated = true
                                    )
                                }
                                navigate(DefiPasswordCreationNavigationEvent.WalletCreated)
                            }.doOnFailure {
                                // This resets the same flags as the key failure, so either error
                                // leaves the form ready to submit again.
                                remoteLogger.logNonFatal(it, "Failed to create and store wallet")
                                updateState { state ->
                                    state.copy(
                                        hasError = true,
                                        walletCreationInProgress = false
                                    )
                                }
                            }
                    }
                    .doOnFailure {
                        // If key retrieval fails, createAndStoreWallet is never called.
                        remoteLogger.logNonFatal(it, "Failed to get pin encryption key")
                        updateState { state ->
                            state.copy(
                                hasError = true,
                                walletCreationInProgress = false
                            )
                        }
                    }
        }
    }

    /**
     * passwordValidationRules runs validation even on an empty password, unlike the passwordErrors
     * shown to the user.
     */
    override fun DefiPasswordCreationModelState.reduce(): DefiPasswordCreationViewState =
        DefiPasswordCreationViewState(
            password = password,
            confirmPassword = confirmPassword,
            passwordErrors = passwordErrors,
            passwordsDontMatch = passwordsDontMatch,
            primaryButtonState = when {
                // Loading takes priority over every other case, even when the fields are valid.
                walletCreationInProgress -> ButtonState.Loading
                // Both fields must be filled, free of errors and matching. For example, "abc" and
                // "abc" with a validation error still gives Disabled.
                password.isNotEmpty() && confirmPassword.isNotEmpty() &&
                    passwordErrors.isEmpty() && !passwordsDontMatch ->
                    ButtonState.Enabled

                else ->
                    ButtonState.Disabled
            },
            hasError = hasError,
            passwordValidationRules = passwordValidation.errors(password)
        )
}
