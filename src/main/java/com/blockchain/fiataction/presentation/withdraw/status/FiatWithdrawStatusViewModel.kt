/*
 * Shows the outcome of a fiat withdrawal that has already been submitted. On creation it takes the
 * submission's result. When that result carries a payment id, it fetches the payment's status once
 * and stores it as the screen's outcome; otherwise it stores the error. The model state starts at
 * Loading, with a config read once from the mediator, and reduce copies that config's title and
 * description plus the current outcome into the view state. Refresh and Retry intents re-run the
 * same path, and Done navigates away.
 */
package com.blockchain.fiataction.presentation.withdraw.status

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.launch
import unnamed.ActionIntent
import unnamed.DepositConfigMediator
import unnamed.ErrorLogger
import unnamed.Failure
import unnamed.FiatWithdrawNavigation
import unnamed.FiatWithdrawStatusIntent
import unnamed.FiatWithdrawStatusModelState
import unnamed.FiatWithdrawStatusViewState
import unnamed.Loading
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.outcome.Outcome.Failure as OutcomeFailure
import unnamed.PaymentMethodActionService
import unnamed.StatusAction
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import unnamed.ViewModelScopes
import unnamed.WithdrawSubmission
import unnamed.WithdrawalTwoFaService
import unnamed.handle
import unnamed.toStatus
import unnamed.transform

internal class FiatWithdrawStatusViewModel(
    configMediator: DepositConfigMediator,
    private val submission: WithdrawSubmission,
    private val paymentMethodActionService: PaymentMethodActionService,
    private val withdrawalTwoFaService: WithdrawalTwoFaService,
    private val notificationTransmitter: NotificationTransmitter,
    private val logger: ErrorLogger,
) : MviViewModel<
    FiatWithdrawStatusIntent,
    FiatWithdrawStatusViewState,
    FiatWithdrawStatusModelState,
    FiatWithdrawNavigation,
    ViewArgs
    >(
    FiatWithdrawStatusModelState(
        config = configMediator(),
        outcome = Loading
    )
) {

    // Runs once per instance. If the submission holds no result, nothing is started and the
    // outcome stays Loading until a Refresh or Retry intent arrives.
    init {
        ViewModelScopes.scopeOf(this).launch {
            submission.result?.let { result ->
                onWithdrawalCreated(result)
            }
        }
    }

    override fun viewCreated(args: ViewArgs) {
    }

    // Either branch ends in a state update: the payment id goes to pollWithdrawal, and an error
    // becomes a Failure outcome.
    suspend fun onWithdrawalCreated(result: Outcome<Exception, String>) {
        result
            .transform { paymentId ->
                pollWithdrawal(paymentId)
            }
            .handle { error ->
                showError(error)
            }
    }

    suspend fun pollWithdrawal(paymentId: String) {
        // Makes one status request per call. The empty transform drops the returned value, so only
        // success or failure reaches toStatus.
        paymentMethodActionService.getPaymentStatus(paymentId)
            .transform { }
            .also { outcome ->
                updateState { state ->
                    state.copy(
                        outcome = outcome.toStatus()
                    )
                }
            }
        // Posted after the state update, whether the status request succeeded or failed.
        notificationTransmitter.postEvent(
            NotificationEvent.TradingTransaction
        )
    }

    fun showError(error: Exception) = updateState { state ->
        state.copy(
            outcome = Failure(
                error = error
            )
        )
    }

    override suspend fun handleIntent(
        modelState: FiatWithdrawStatusModelState,
        intent: FiatWithdrawStatusIntent,
    ) = when (intent) {
        is ActionIntent -> when (intent.action) {
            StatusAction.Done -> {
                navigate(FiatWithdrawNavigation.Done)
            }

            StatusAction.Refresh,
            StatusAction.Retry,
            -> {
                // With no stored result, a failure is built here so the screen shows an error
                // rather than staying at Loading.
                onWithdrawalCreated(
                    submission.result
                        ?: OutcomeFailure(IllegalStateException("No withdrawal submitted"))
                )
            }
        }
    }

    // Title and description come from the config captured when the model state was created, so
    // they stay the same across refreshes.
    override fun FiatWithdrawStatusModelState.reduce() =
        FiatWithdrawStatusViewState(
            title = config.title,
            description = config.description,
            outcome = outcome
        )
}
