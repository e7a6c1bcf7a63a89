package com.blockchain.fiataction.presentation.status

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.domain.paymentmethods.PaymentMethodActionService
import com.blockchain.domain.paymentmethods.model.PaymentDetailsStatus
import com.blockchain.fiataction.FiatAction
import com.blockchain.fiataction.presentation.common.FiatActionConfig
import com.blockchain.fiataction.presentation.common.FiatActionConfigMediator
import com.blockchain.fiataction.presentation.common.label
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

sealed interface FiatActionStatusIntent : Intent<FiatActionStatusModelState> {
    data object Submit : FiatActionStatusIntent
    data object Retry : FiatActionStatusIntent
    data object Done : FiatActionStatusIntent
}

/** Where the deposit or withdrawal stands. */
sealed interface FiatActionStatus {
    data object Loading : FiatActionStatus
    data object Success : FiatActionStatus
    data object Pending : FiatActionStatus
    data object ManualReview : FiatActionStatus
    data class Failed(val message: String?) : FiatActionStatus
}

data class FiatActionStatusModelState(
    val config: FiatActionConfig,
    val status: FiatActionStatus = FiatActionStatus.Loading,
) : ModelState

data class FiatActionStatusViewState(
    val action: FiatAction,
    val amount: String,
    val paymentMethodLabel: String,
    val status: FiatActionStatus,
) : ViewState

sealed interface FiatActionStatusNavigation : NavigationEvent {
    data object Close : FiatActionStatusNavigation
}

/**
 * Makes the deposit or withdrawal entered (read from [configMediator]) and shows how it stands: a
 * deposit's payment is asked for again while it is pending, up to [pollAttempts] times. A payment
 * that goes through tells the app that the cash balance moved.
 */
class FiatActionStatusViewModel(
    configMediator: FiatActionConfigMediator,
    private val paymentMethodActionService: PaymentMethodActionService,
    private val notificationTransmitter: NotificationTransmitter,
    private val pollAttempts: Int = 5,
    private val pollIntervalMillis: Long = 1_000,
) : MviViewModel<
    FiatActionStatusIntent,
    FiatActionStatusViewState,
    FiatActionStatusModelState,
    FiatActionStatusNavigation,
    ModelConfigArgs.NoArgs
    >(FiatActionStatusModelState(config = configMediator.config)) {

    init {
        onIntent(FiatActionStatusIntent.Submit)
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override suspend fun handleIntent(modelState: FiatActionStatusModelState, intent: FiatActionStatusIntent) {
        when (intent) {
            FiatActionStatusIntent.Submit,
            FiatActionStatusIntent.Retry -> submit(modelState.config)
            FiatActionStatusIntent.Done -> navigate(FiatActionStatusNavigation.Close)
        }
    }

    private fun submit(config: FiatActionConfig) {
        updateState { it.copy(status = FiatActionStatus.Loading) }
        viewModelScope.launch {
            val status = when (config.action) {
                FiatAction.Deposit -> paymentMethodActionService.initiateDeposit(
                    paymentMethodId = config.paymentMethod.id,
                    amount = config.amount,
                    redirectUrl = null,
                    paymentToken = null,
                    googlePayAddress = null,
                ).flatMap { paymentId -> pollPayment(paymentId) }
                FiatAction.Withdraw -> paymentMethodActionService.makeWithdrawal(
                    paymentMethod = config.paymentMethod,
                    amount = config.amount,
                    settlement = null,
                ).flatMap { Outcome.Success(FiatActionStatus.Success) }
            }.let {
                when (it) {
                    is Outcome.Success -> it.value
                    is Outcome.Failure -> FiatActionStatus.Failed(it.failure.errorMessage())
                }
            }
            updateState { it.copy(status = status) }
            if (status != FiatActionStatus.Loading && status !is FiatActionStatus.Failed) {
                notificationTransmitter.postEvent(
                    when (config.action) {
                        FiatAction.Deposit -> NotificationEvent.FiatDeposit
                        FiatAction.Withdraw -> NotificationEvent.TradingTransaction
                    }
                )
            }
        }
    }

    private suspend fun pollPayment(paymentId: String): Outcome<Exception, FiatActionStatus> {
        repeat(pollAttempts) { attempt ->
            val details = paymentMethodActionService.getPaymentDetails(paymentId)
            if (details is Outcome.Failure) return details
            val status = when (val paymentStatus = (details as Outcome.Success).value.status) {
                PaymentDetailsStatus.Complete -> FiatActionStatus.Success
                PaymentDetailsStatus.ManualReview -> FiatActionStatus.ManualReview
                is PaymentDetailsStatus.Error -> FiatActionStatus.Failed(paymentStatus.error)
                PaymentDetailsStatus.Unknown -> FiatActionStatus.Failed(null)
                PaymentDetailsStatus.Cleared,
                PaymentDetailsStatus.Pending -> null
            }
            if (status != null) return Outcome.Success(status)
            if (attempt < pollAttempts - 1) delay(pollIntervalMillis)
        }
        return Outcome.Success(FiatActionStatus.Pending)
    }

    // A backend error's message is the description the server sent.
    private fun Exception.errorMessage(): String? = message?.takeIf { it.isNotBlank() }

    override fun FiatActionStatusModelState.reduce() = FiatActionStatusViewState(
        action = config.action,
        amount = config.amount.toStringWithSymbol(),
        paymentMethodLabel = config.paymentMethod.label(),
        status = status,
    )
}
