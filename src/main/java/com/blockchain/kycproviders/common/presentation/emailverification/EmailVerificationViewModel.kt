package com.blockchain.kycproviders.common.presentation.emailverification

import com.blockchain.api.NabuApiException
import com.blockchain.api.services.KycApiService
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.preferences.AuthPrefs

data class EmailVerificationModelState(
    val emailInput: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
) : ModelState

data class EmailVerificationViewState(
    val showCurrentEmail: Boolean,
    val emailInput: String,
    val buttonState: ButtonState,
    val error: String?,
) : ViewState

sealed interface EmailVerificationIntent : Intent<EmailVerificationModelState> {
    data class EmailChanged(val input: String) : EmailVerificationIntent
    data object VerifyClicked : EmailVerificationIntent
}

sealed interface EmailVerificationNavigation : NavigationEvent {
    data object Next : EmailVerificationNavigation
}

/**
 * The email step: the user's email is sent to the backend, which verifies it; on success the flow
 * goes on and the app remembers the email as verified.
 */
class EmailVerificationViewModel(
    private val viewCurrentEmail: Boolean,
    private val kycApiService: KycApiService,
    private val authPrefs: AuthPrefs,
) : MviViewModel<
    EmailVerificationIntent,
    EmailVerificationViewState,
    EmailVerificationModelState,
    EmailVerificationNavigation,
    ModelConfigArgs.NoArgs,
    >(EmailVerificationModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun EmailVerificationModelState.reduce() = EmailVerificationViewState(
        showCurrentEmail = viewCurrentEmail,
        emailInput = emailInput,
        buttonState = when {
            isLoading -> ButtonState.Loading
            emailInput.isBlank() -> ButtonState.Disabled
            else -> ButtonState.Enabled
        },
        error = error,
    )

    override suspend fun handleIntent(modelState: EmailVerificationModelState, intent: EmailVerificationIntent) {
        when (intent) {
            is EmailVerificationIntent.EmailChanged -> updateState { it.copy(emailInput = intent.input, error = null) }
            EmailVerificationIntent.VerifyClicked -> {
                updateState { it.copy(isLoading = true) }
                kycApiService.verifyEmail(modelState.emailInput.trim())
                    .doOnSuccess {
                        authPrefs.emailVerified = true
                        updateState { it.copy(isLoading = false) }
                        navigate(EmailVerificationNavigation.Next)
                    }
                    .doOnFailure { error ->
                        val message = (error as? NabuApiException)?.serverSideErrorInfo?.description ?: error.message
                        updateState { it.copy(isLoading = false, error = message.orEmpty()) }
                    }
            }
        }
    }
}
