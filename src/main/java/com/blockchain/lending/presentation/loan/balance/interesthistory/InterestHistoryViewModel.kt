/*
 * Loads one loan and its interest history page by page for display. On creation, a coroutine
 * fetches the loan, stores it, then requests the first history page for it and stores that with an
 * end-of-list flag. A LoadNextPage intent uses the stored loan and last history item to fetch the
 * next page and append it. reduce converts each history item for the view state.
 */
package com.blockchain.lending.presentation.loan.balance.interesthistory

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.lending.LoanService
import com.blockchain.lending.presentation.common.toLendingHistory
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class InterestHistoryViewModel(
    private val loanId: String,
    private val loanService: LoanService
) : MviViewModel<
        InterestHistoryIntent,
        InterestHistoryViewState,
        InterestHistoryModelState,
        EmptyNavEvent,
        ModelConfigArgs.NoArgs>(
    InterestHistoryModelState()
) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    init {
        // Runs once per instance; the loan state is set before the history request, which is
        // chained onto the loan outcome.
        viewModelScope.launch {
            val loan = loanService.loan(loanId)

            updateState {
                copy(loan = loan.toDataResource())
            }

            val interestResource = loan.flatMap { loanValue ->
                loanService.interestHistory(loanValue)
            }
            updateState {
                copy(
                    interestHistory = interestResource.toDataResource(),
                    // a page shorter than 100 items means there is nothing more to load
                    hasReachedEnd = interestResource.getOrNull().orEmpty().size < 100
                )
            }
        }
    }

    override suspend fun handleIntent(modelState: InterestHistoryModelState, intent: InterestHistoryIntent) {
        when (intent) {
            InterestHistoryIntent.LoadNextPage -> {
                // Does nothing unless the loan and history are loaded and the history has at least
                // one item; that last item is the cursor for the next request.
                val loan = modelState.loan.dataOrNull() ?: return
                val interestHistory = modelState.interestHistory.dataOrNull() ?: return
                val lastItem = interestHistory.lastOrNull() ?: return

                updateState {
                    copy(isLoadingNextPage = true)
                }

                // A failed request becomes an empty list, so nothing is appended and hasReachedEnd
                // becomes true (0 < 100); with 100 items loaded and a 40-item page, the result is
                // 140 items, also at the end.
                val nextPage = loanService.interestHistory(loan, lastItem).getOrNull().orEmpty()
                updateState {
                    copy(
                        interestHistory = when (val history = this.interestHistory) {
                            DataResource.Loading -> DataResource.Loading
                            is DataResource.Error -> DataResource.Error(history.error)
                            is DataResource.Data -> DataResource.Data(history.data + nextPage)
                        },
                        isLoadingNextPage = false,
                        hasReachedEnd = nextPage.size < 100
                    )
                }
            }
        }
    }

    /**
     * hasReachedEnd is not exposed; only items are converted for display.
     */
    override fun reduce(state: InterestHistoryModelState) = with(state) {
        InterestHistoryViewState(
            interestHistory = when (val history = interestHistory) {
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(history.error)
                is DataResource.Data -> DataResource.Data(
                    history.data.map { item -> item.toLendingHistory() }
                )
            },
            isLoadingNextPage = isLoadingNextPage
        )
    }
}
