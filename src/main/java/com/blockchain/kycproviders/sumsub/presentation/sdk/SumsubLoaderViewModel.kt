package com.blockchain.kycproviders.sumsub.presentation.sdk

import com.blockchain.api.NabuApiException
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.domain.common.model.ServerErrorAction
import com.blockchain.domain.common.model.ServerSideUxErrorInfo
import com.blockchain.kycproviders.sumsub.domain.SumsubService
import com.blockchain.kycproviders.sumsub.domain.models.SumsubRequestToken
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.ixrevan.sns.core.data.model.SNSCompletionResult
import com.ixrevan.sns.core.data.model.SNSSDKState

data class SumsubDataModelState(val sumsubError: SumsubError? = null) : ModelState

data class SumsubDataViewState(val sumsubError: SumsubError?) : ViewState

sealed class SumsubError {
    data object GenericError : SumsubError()
    data class ServerSideError(val uxErrorInfo: ServerSideUxErrorInfo) : SumsubError()
}

/** What the error screen shows; an empty [actions] gives the retry and dashboard buttons. */
data class ErrorStatusScreenData(
    val title: String,
    val description: String,
    val actions: List<ServerErrorAction>,
)

sealed interface SumsubIntent : Intent<SumsubDataModelState> {
    data object GetTokenData : SumsubIntent
    data class SumsubSdkFinished(
        val completionResult: SNSCompletionResult,
        val sdkState: SNSSDKState,
    ) : SumsubIntent
}

sealed interface SumsubNavigationEvent : NavigationEvent {
    data class StartSumsub(val token: String, val emailUser: String?) : SumsubNavigationEvent
    data object OnNext : SumsubNavigationEvent
    data object ExitFlow : SumsubNavigationEvent
}

/**
 * The identity-document step: a token for the vendor's SDK from the backend, then the SDK. The
 * step goes on once the vendor has the documents (in review or approved); an SDK closed before
 * that, or one that failed, shows the error with a retry.
 */
class SumsubLoaderViewModel(
    private val providerVerificationType: String,
    private val sumsubService: SumsubService,
) : MviViewModel<
    SumsubIntent,
    SumsubDataViewState,
    SumsubDataModelState,
    SumsubNavigationEvent,
    ModelConfigArgs.NoArgs,
    >(SumsubDataModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun SumsubDataModelState.reduce() = SumsubDataViewState(sumsubError)

    override suspend fun handleIntent(modelState: SumsubDataModelState, intent: SumsubIntent) {
        when (intent) {
            SumsubIntent.GetTokenData -> {
                updateState { it.copy(sumsubError = null) }
                sumsubService.getSumsubToken(SumsubRequestToken(providerVerificationType))
                    .doOnSuccess { navigate(SumsubNavigationEvent.StartSumsub(it.token, null)) }
                    .doOnFailure { error ->
                        val serverError = (error as? NabuApiException)?.serverSideErrorInfo
                        updateState {
                            it.copy(
                                sumsubError = serverError?.let { info -> SumsubError.ServerSideError(info) }
                                    ?: SumsubError.GenericError
                            )
                        }
                    }
            }
            is SumsubIntent.SumsubSdkFinished -> {
                val submitted = intent.sdkState is SNSSDKState.Pending || intent.sdkState is SNSSDKState.Approved
                if (intent.completionResult is SNSCompletionResult.SuccessTermination && submitted) {
                    navigate(SumsubNavigationEvent.OnNext)
                } else {
                    updateState { it.copy(sumsubError = SumsubError.GenericError) }
                }
            }
        }
    }
}
