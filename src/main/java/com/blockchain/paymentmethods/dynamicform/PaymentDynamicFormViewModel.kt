/*
 * Loads a dynamic payment form for the given rail as soon as the view model is created, then links
 * a payment method in the given fiat currency when the user submits it. The model state holds the
 * form resource and the submission status, and reduce copies both straight into the view state. A
 * submit sets the status to Submitting, then to Success or to an Error that carries any
 * server-side error details.
 */
package com.blockchain.paymentmethods.dynamicform

import androidx.lifecycle.viewModelScope
import com.blockchain.api.NabuApiException
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.updateDataWith
import com.blockchain.domain.dynamicform.DynamicFormService
import com.blockchain.domain.paymentmethods.model.MethodRailValue
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.toDataResource
import info.blockchain.balance.FiatCurrency
import kotlinx.coroutines.launch

class PaymentDynamicFormViewModel(
    private val rail: MethodRailValue,
    private val currency: FiatCurrency,
    private val dynamicFormService: DynamicFormService,
    private val logger: RemoteLogger
) : MviViewModel<
    PaymentDynamicFormIntent,
    PaymentDynamicFormViewState,
    PaymentDynamicFormModelState,
    Any,
    ModelConfigArgs.NoArgs
    >(PaymentDynamicFormModelState()) {

    override fun PaymentDynamicFormModelState.reduce() =
        PaymentDynamicFormViewState(
            form = form,
            submissionStatus = submissionStatus
        )

    // The fetch runs once in init rather than in viewCreated, which is empty, and it is tied to
    // viewModelScope, so it is cancelled when the view model is cleared.
    init {
        viewModelScope.launch {
            val outcome = dynamicFormService.paymentDynamicForm(rail)
            updateState {
                // The outcome is turned into a DataResource and merged into the current form
                // value, so the view sees the load result or the failure through the same field.
                it.copy(form = it.form.updateDataWith(outcome.toDataResource()))
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override suspend fun handleIntent(modelState: PaymentDynamicFormModelState, intent: PaymentDynamicFormIntent) {
        when (intent) {
            is PaymentDynamicFormIntent.Submit -> {
                // Submitting is set before the suspending call so the view can show progress while
                // the request is in flight.
                updateState { it.copy(submissionStatus = PaymentDynamicFormSubmissionStatus.Submitting) }
                val outcome = dynamicFormService.linkPaymentMethodFromDynamicForm(
                    currency,
                    intent.submission
                )
                outcome
                    .doOnSuccess {
                        updateState { it.copy(submissionStatus = PaymentDynamicFormSubmissionStatus.Success) }
                    }.doOnFailure { error ->
                        logger.logNonFatal(error)
                        // Only a NabuApiException gives server-side error info, so any other
                        // failure produces an Error whose id, title and description are all null.
                        val apiError = error as? NabuApiException
                        val serverSideErrorInfo = apiError?.getServerSideErrorInfo()
                        updateState {
                            it.copy(
                                submissionStatus = PaymentDynamicFormSubmissionStatus.Error(
                                    id = serverSideErrorInfo?.id,
                                    title = serverSideErrorInfo?.title,
                                    description = serverSideErrorInfo?.description
                                )
                            )
                        }
                    }
            }
        }
    }
}
