package com.blockchain.settings.email

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.outcome.Outcome
import com.blockchain.settings.SettingsService

data class ChangeEmailModelState(
    val currentEmail: String = "",
    val isEmailVerified: Boolean = false,
    val input: String = "",
    val showInvalid: Boolean = false,
    val isSaving: Boolean = false
) : ModelState

data class ChangeEmailViewState(
    val currentEmail: String,
    val isEmailVerified: Boolean,
    val input: String,
    val showInvalid: Boolean,
    val saveButtonState: ButtonState
) : ViewState

sealed interface ChangeEmailIntent : Intent<ChangeEmailModelState> {
    data object LoadData : ChangeEmailIntent
    data class EmailChanged(val email: String) : ChangeEmailIntent
    data object Save : ChangeEmailIntent {
        override fun isValidFor(modelState: ChangeEmailModelState): Boolean = !modelState.isSaving
    }
}

sealed interface ChangeEmailNavigation : NavigationEvent {
    data object ConfirmationSent : ChangeEmailNavigation
    data object Error : ChangeEmailNavigation
}

/**
 * Changes the wallet's email. A malformed address is refused before it is sent; a saved one is
 * unverified until the user follows the mail sent to it.
 */
class ChangeEmailViewModel(
    private val settingsService: SettingsService
) : MviViewModel<ChangeEmailIntent, ChangeEmailViewState, ChangeEmailModelState, ChangeEmailNavigation, ModelConfigArgs.NoArgs>(
    ChangeEmailModelState()
) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        onIntent(ChangeEmailIntent.LoadData)
    }

    override fun ChangeEmailModelState.reduce() = ChangeEmailViewState(
        currentEmail = currentEmail,
        isEmailVerified = isEmailVerified,
        input = input,
        showInvalid = showInvalid,
        saveButtonState = when {
            isSaving -> ButtonState.Loading
            input.isNotBlank() && input.trim() != currentEmail -> ButtonState.Enabled
            else -> ButtonState.Disabled
        }
    )

    override suspend fun handleIntent(modelState: ChangeEmailModelState, intent: ChangeEmailIntent) {
        when (intent) {
            ChangeEmailIntent.LoadData -> (settingsService.getSettings() as? Outcome.Success)?.value?.let { settings ->
                updateState { it.copy(currentEmail = settings.email, isEmailVerified = settings.isEmailVerified) }
            }
            is ChangeEmailIntent.EmailChanged -> updateState { it.copy(input = intent.email, showInvalid = false) }
            ChangeEmailIntent.Save -> {
                val email = modelState.input.trim()
                if (!isValidEmail(email)) {
                    updateState { it.copy(showInvalid = true) }
                    return
                }
                updateState { it.copy(isSaving = true) }
                when (val result = settingsService.updateEmail(email)) {
                    is Outcome.Success -> {
                        updateState {
                            it.copy(
                                isSaving = false,
                                currentEmail = result.value.email,
                                isEmailVerified = result.value.isEmailVerified,
                                input = ""
                            )
                        }
                        navigate(ChangeEmailNavigation.ConfirmationSent)
                    }
                    is Outcome.Failure -> {
                        updateState { it.copy(isSaving = false) }
                        navigate(ChangeEmailNavigation.Error)
                    }
                }
            }
        }
    }

    companion object {
        private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

        fun isValidEmail(email: String): Boolean = EMAIL.matches(email)
    }
}
