package com.blockchain.kycproviders.common.presentation.taxbit

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.kycproviders.domain.TaxbitSdkStatus
import com.blockchain.kycproviders.domain.TaxbitService
import com.blockchain.outcome.fold

sealed interface TaxbitState {
    data object Idle : TaxbitState
    data object Loading : TaxbitState
    data class Failure(val error: TaxbitError) : TaxbitState
}

sealed interface TaxbitError {
    /** The backend did not take the page's status. */
    data object StatusError : TaxbitError
    data class GenericError(val message: String? = null) : TaxbitError
}

data class TaxbitModelState(
    val taxbitState: TaxbitState = TaxbitState.Idle,
    val sdkStatus: TaxbitSdkStatus? = null,
) : ModelState

sealed interface TaxbitIntent : Intent<TaxbitModelState> {
    data class SendStatus(val status: TaxbitSdkStatus) : TaxbitIntent
    data class IsError(val error: TaxbitError) : TaxbitIntent
    data object ClearError : TaxbitIntent
}

sealed interface TaxbitNavigation : NavigationEvent {
    data object NavigateToNext : TaxbitNavigation
}

/** The tax-form step: the page's status goes to the backend, and the flow moves on once it is taken. */
class TaxbitViewModel(
    private val taxbitService: TaxbitService,
) : MviViewModel<TaxbitIntent, TaxbitViewState, TaxbitModelState, TaxbitNavigation, ModelConfigArgs.NoArgs>(
    TaxbitModelState()
) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun TaxbitModelState.reduce() = TaxbitViewState(taxbitState, sdkStatus)

    override suspend fun handleIntent(modelState: TaxbitModelState, intent: TaxbitIntent) {
        when (intent) {
            is TaxbitIntent.SendStatus -> {
                updateState { copy(taxbitState = TaxbitState.Loading, sdkStatus = intent.status) }
                taxbitService.sendStatus(intent.status).fold(
                    onSuccess = {
                        updateState { copy(taxbitState = TaxbitState.Idle) }
                        navigate(TaxbitNavigation.NavigateToNext)
                    },
                    onFailure = { updateState { copy(taxbitState = TaxbitState.Failure(TaxbitError.StatusError)) } },
                )
            }
            is TaxbitIntent.IsError -> updateState { copy(taxbitState = TaxbitState.Failure(intent.error)) }
            TaxbitIntent.ClearError -> updateState { copy(taxbitState = TaxbitState.Idle) }
        }
    }
}
