package com.blockchain.kycproviders.prove.presentation.verifydevice

import com.blockchain.api.NabuApiException
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.kycproviders.prove.domain.ProveService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess

data class VerifyDeviceModelState(
    val codeInput: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val resent: Boolean = false,
) : ModelState

data class VerifyDeviceViewState(
    val phoneNumber: String,
    val codeInput: String,
    val verifyButtonState: ButtonState,
    val error: String?,
    val resent: Boolean,
) : ViewState

sealed interface VerifyDeviceIntent : Intent<VerifyDeviceModelState> {
    data class CodeChanged(val input: String) : VerifyDeviceIntent
    data object VerifyClicked : VerifyDeviceIntent
    data object ResendClicked : VerifyDeviceIntent
    data object ChangeNumberClicked : VerifyDeviceIntent
}

sealed interface VerifyDeviceNavigation : NavigationEvent {
    data object Verified : VerifyDeviceNavigation
    data object ChangeNumber : VerifyDeviceNavigation
}

/**
 * The code of the SMS the phone step sent: a right code goes on, a wrong one shows the backend's
 * message and lets the user type it again or have it sent again.
 */
class VerifyDeviceViewModel(
    private val phoneNumber: String,
    private val proveService: ProveService,
) : MviViewModel<
    VerifyDeviceIntent,
    VerifyDeviceViewState,
    VerifyDeviceModelState,
    VerifyDeviceNavigation,
    ModelConfigArgs.NoArgs,
    >(VerifyDeviceModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun VerifyDeviceModelState.reduce() = VerifyDeviceViewState(
        phoneNumber = phoneNumber,
        codeInput = codeInput,
        verifyButtonState = when {
            isLoading -> ButtonState.Loading
            codeInput.length == CODE_LENGTH -> ButtonState.Enabled
            else -> ButtonState.Disabled
        },
        error = error,
        resent = resent,
    )

    override suspend fun handleIntent(modelState: VerifyDeviceModelState, intent: VerifyDeviceIntent) {
        when (intent) {
            is VerifyDeviceIntent.CodeChanged -> updateState {
                it.copy(codeInput = intent.input.filter(Char::isDigit).take(CODE_LENGTH), error = null)
            }
            VerifyDeviceIntent.VerifyClicked -> {
                updateState { it.copy(isLoading = true) }
                proveService.verifySmsCode(modelState.codeInput)
                    .doOnSuccess {
                        updateState { it.copy(isLoading = false) }
                        navigate(VerifyDeviceNavigation.Verified)
                    }
                    .doOnFailure { error ->
                        // A wrong code is cleared, to be typed again.
                        updateState { it.copy(codeInput = "") }
                        showError(error)
                    }
            }
            VerifyDeviceIntent.ResendClicked -> {
                when (val result = proveService.resendSMS()) {
                    is Outcome.Success -> updateState { it.copy(resent = true, codeInput = "", error = null) }
                    is Outcome.Failure -> showError(result.failure)
                }
            }
            VerifyDeviceIntent.ChangeNumberClicked -> navigate(VerifyDeviceNavigation.ChangeNumber)
        }
    }

    private fun showError(error: Exception) {
        val message = (error as? NabuApiException)?.serverSideErrorInfo?.description ?: error.message
        updateState { it.copy(isLoading = false, error = message.orEmpty()) }
    }

    companion object {
        private const val CODE_LENGTH = 6
    }
}
