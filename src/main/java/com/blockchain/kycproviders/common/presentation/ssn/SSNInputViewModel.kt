package com.blockchain.kycproviders.common.presentation.ssn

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

data class SSNInputModelState(
    val ssnInput: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
) : ModelState

data class SSNInputViewState(val ssnInput: String, val buttonState: ButtonState, val error: String?) : ViewState

sealed interface SSNInputIntent : Intent<SSNInputModelState> {
    data class SsnChanged(val input: String) : SSNInputIntent
    data object SubmitClicked : SSNInputIntent
}

sealed interface SSNInputNavigation : NavigationEvent {
    data object Next : SSNInputNavigation
}

/** The social security number step: nine digits, sent to the backend. */
class SSNInputViewModel(
    private val kycApiService: KycApiService,
) : MviViewModel<SSNInputIntent, SSNInputViewState, SSNInputModelState, SSNInputNavigation, ModelConfigArgs.NoArgs>(
    SSNInputModelState()
) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun SSNInputModelState.reduce() = SSNInputViewState(
        ssnInput = ssnInput,
        buttonState = when {
            isLoading -> ButtonState.Loading
            ssnInput.length == SSN_LENGTH -> ButtonState.Enabled
            else -> ButtonState.Disabled
        },
        error = error,
    )

    override suspend fun handleIntent(modelState: SSNInputModelState, intent: SSNInputIntent) {
        when (intent) {
            is SSNInputIntent.SsnChanged -> updateState {
                it.copy(ssnInput = intent.input.filter(Char::isDigit).take(SSN_LENGTH), error = null)
            }
            SSNInputIntent.SubmitClicked -> {
                updateState { it.copy(isLoading = true) }
                kycApiService.saveSsn(modelState.ssnInput)
                    .doOnSuccess {
                        updateState { it.copy(isLoading = false) }
                        navigate(SSNInputNavigation.Next)
                    }
                    .doOnFailure { error ->
                        val message = (error as? NabuApiException)?.serverSideErrorInfo?.description ?: error.message
                        updateState { it.copy(isLoading = false, error = message.orEmpty()) }
                    }
            }
        }
    }

    companion object {
        private const val SSN_LENGTH = 9
    }
}
