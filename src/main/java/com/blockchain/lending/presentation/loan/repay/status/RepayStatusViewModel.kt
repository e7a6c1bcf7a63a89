/*
 * Sends one loan repayment when the view model is created and exposes its progress. The init block
 * calls LoanService.repay with the transaction amount and stores the outcome as a DataResource;
 * reduce pairs that status with the amount for the view. Intents are ignored, so the screen only
 * displays the result.
 */
package com.blockchain.lending.presentation.loan.repay.status

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.lending.LoanService
import com.blockchain.lending.presentation.loan.repay.RepayTransaction
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class RepayStatusViewModel(
    private val transaction: RepayTransaction,
    private val loanService: LoanService
) : MviViewModel<
    RepayStatusIntent,
    RepayStatusViewState,
    RepayStatusModelState,
    EmptyNavEvent,
    ModelConfigArgs.NoArgs
    >(
    RepayStatusModelState()
) {

    init {
        viewModelScope.launch {
            // Runs at construction rather than in viewCreated, so each view model instance sends
            // the repayment once.
            val outcome = loanService.repay(transaction.amount)
            updateState {
                copy(status = outcome.toDataResource())
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun RepayStatusModelState.reduce(): RepayStatusViewState =
        RepayStatusViewState(
            amount = transaction.amount,
            status = status
        )

    override suspend fun handleIntent(modelState: RepayStatusModelState, intent: RepayStatusIntent) {}
}
