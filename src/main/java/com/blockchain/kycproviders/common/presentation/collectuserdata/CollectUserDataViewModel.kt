package com.blockchain.kycproviders.common.presentation.collectuserdata

import com.blockchain.api.NabuApiException
import com.blockchain.api.services.KycApiService
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.kycproviders.common.presentation.BasicInfoPrefilledView
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.preferences.AuthPrefs

data class CollectUserDataModelState(
    val firstName: String = "",
    val lastName: String = "",
    val dateOfBirth: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
) : ModelState

data class CollectUserDataViewState(
    val firstName: String,
    val lastName: String,
    val dateOfBirth: String,
    val buttonState: ButtonState,
    val error: String?,
) : ViewState

sealed interface CollectUserDataIntent : Intent<CollectUserDataModelState> {
    data class Prefill(val data: BasicInfoPrefilledView) : CollectUserDataIntent
    data class FirstNameChanged(val input: String) : CollectUserDataIntent
    data class LastNameChanged(val input: String) : CollectUserDataIntent
    data class DateOfBirthChanged(val input: String) : CollectUserDataIntent
    data object SubmitClicked : CollectUserDataIntent
}

sealed interface CollectUserDataNavigation : NavigationEvent {
    data object Next : CollectUserDataNavigation
}

/**
 * The name and date of birth (YYYY-MM-DD) step. What the backend already knows fills the fields;
 * a submission that the backend takes changes the user's KYC status.
 */
class CollectUserDataViewModel(
    private val kycApiService: KycApiService,
    private val notificationTransmitter: NotificationTransmitter,
    private val remoteLogger: RemoteLogger,
    private val authPrefs: AuthPrefs,
) : MviViewModel<
    CollectUserDataIntent,
    CollectUserDataViewState,
    CollectUserDataModelState,
    CollectUserDataNavigation,
    ModelConfigArgs.NoArgs,
    >(CollectUserDataModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun CollectUserDataModelState.reduce() = CollectUserDataViewState(
        firstName = firstName,
        lastName = lastName,
        dateOfBirth = dateOfBirth,
        buttonState = when {
            isLoading -> ButtonState.Loading
            firstName.isBlank() || lastName.isBlank() || !DATE.matches(dateOfBirth) -> ButtonState.Disabled
            else -> ButtonState.Enabled
        },
        error = error,
    )

    override suspend fun handleIntent(modelState: CollectUserDataModelState, intent: CollectUserDataIntent) {
        when (intent) {
            is CollectUserDataIntent.Prefill -> updateState {
                it.copy(firstName = intent.data.firstName, lastName = intent.data.lastName, dateOfBirth = intent.data.dateOfBirth)
            }
            is CollectUserDataIntent.FirstNameChanged -> updateState { it.copy(firstName = intent.input, error = null) }
            is CollectUserDataIntent.LastNameChanged -> updateState { it.copy(lastName = intent.input, error = null) }
            is CollectUserDataIntent.DateOfBirthChanged -> updateState { it.copy(dateOfBirth = intent.input, error = null) }
            CollectUserDataIntent.SubmitClicked -> {
                updateState { it.copy(isLoading = true) }
                kycApiService.saveUserData(modelState.firstName.trim(), modelState.lastName.trim(), modelState.dateOfBirth)
                    .doOnSuccess {
                        notificationTransmitter.postEvent(NotificationEvent.KycStatusChanged)
                        updateState { it.copy(isLoading = false) }
                        navigate(CollectUserDataNavigation.Next)
                    }
                    .doOnFailure { error ->
                        remoteLogger.logNonFatal(error, "KYC user data not saved")
                        val message = (error as? NabuApiException)?.serverSideErrorInfo?.description ?: error.message
                        updateState { it.copy(isLoading = false, error = message.orEmpty()) }
                    }
            }
        }
    }

    companion object {
        private val DATE = Regex("""\d{4}-\d{2}-\d{2}""")
    }
}
