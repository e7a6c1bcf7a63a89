/*
 * Sends the borrow request once, when the view model is created, and stores the converted outcome
 * in model state. It then combines that state with the transaction amount to build the view state.
 * No intents are handled and viewCreated does nothing, so the single launch in init drives the
 * whole screen.
 */
package com.blockchain.lending.presentation.loan.borrow.status

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.lending.LoanService
import com.blockchain.lending.presentation.loan.borrow.BorrowTransaction
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class BorrowStatusViewModel(
    private val transaction: BorrowTransaction,
    private val loanService: LoanService,
) : MviViewModel<
        BorrowStatusIntent,
        BorrowStatusViewState,
        BorrowStatusModelState,
        NoNavEvent,
        ModelConfigArgs.NoArgs,
        >(BorrowStatusModelState()) {

    init {
        // Launched in viewModelScope, so the request is cancelled if the view model is cleared
        // before it returns.
        viewModelScope.launch {
            val outcome =
                loanService.borrow(
                    transaction.amount,
                )
            updateState {
                copy(
                    status = outcome.toDataResource(),
                )
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override suspend fun handleIntent(
        modelState: BorrowStatusModelState,
        intent: BorrowStatusIntent,
    ) {
        // not used
    }

    override fun BorrowStatusModelState.reduce(): BorrowStatusViewState =
        BorrowStatusViewState(
            amount = transaction.amount,
            status = status,
        )
}
