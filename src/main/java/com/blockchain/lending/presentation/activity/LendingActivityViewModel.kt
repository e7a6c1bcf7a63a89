/*
 * Loads a paged list of lending activity, optionally for one loan, and appends further pages on
 * request. On creation it fetches the first page and stores the raw items and the next-page cursor
 * in model state. `reduce` maps the stored items to `LendingHistory` for the view. `LoadNextPage`
 * fetches using the stored cursor, then replaces that cursor with the new page's cursor.
 */
package com.blockchain.lending.presentation.activity

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.lending.LendingService
import com.blockchain.lending.LoanService
import com.blockchain.lending.presentation.common.toLendingHistory
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class LendingActivityViewModel(
    private val loanId: String?,
    private val loanService: LoanService,
    private val lendingService: LendingService
) : MviViewModel<
        LendingActivityIntent,
        LendingActivityViewState,
        LendingActivityModelState,
        Any,
        ModelConfigArgs.NoArgs
    >(
        initialState = LendingActivityModelState()
    ) {

    init {
        viewModelScope.launch {
            // If `loanId` is null or the lookup fails, `loan` is null and activity is requested
            // without a loan.
            val loan = loanId?.let { loanService.loan(it).getOrNull() }
            val activity = lendingService.activity(loan)

            // On failure the cursor is set to null, so no later page can be requested.
            updateState { state ->
                state.copy(
                    activity = when (val resource = activity.toDataResource()) {
                        DataResource.Loading -> DataResource.Loading
                        is DataResource.Error -> DataResource.Error(resource.error)
                        is DataResource.Data -> DataResource.Data(resource.data.items)
                    },
                    nextAfterId = activity.getOrNull()?.nextAfterId
                )
            }
        }
    }

    // Converts each stored item to `LendingHistory` only when the activity holds data. Loading and
    // error states are passed through unchanged.
    override fun LendingActivityModelState.reduce() = LendingActivityViewState(
        activity = when (val resource = activity) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(resource.error)
            is DataResource.Data -> DataResource.Data(resource.data.map { item -> item.toLendingHistory() })
        },
        isLoadingNextPage = isLoadingNextPage
    )

    override suspend fun handleIntent(
        modelState: LendingActivityModelState,
        intent: LendingActivityIntent
    ) {
        when (intent) {
            LendingActivityIntent.LoadNextPage -> {
                // A null cursor means there is no further page, or the first load failed, so the
                // intent does nothing.
                val nextAfterId = modelState.nextAfterId ?: return
                val loan = loanId?.let { loanService.loan(it).getOrNull() }
                updateState { it.copy(isLoadingNextPage = true) }
                // A failed fetch gives null here rather than an error state.
                val nextPage = lendingService.activity(loan, nextAfterId).getOrNull()

                // Example: 20 items plus a page of 10 gives 30. If the fetch failed, the 20 items
                // stay and the cursor becomes null, so later `LoadNextPage` intents are ignored.
                updateState { state ->
                    state.copy(
                        activity = when (val resource = state.activity) {
                            // Pages are appended only onto `Data`. In a loading or error state the
                            // fetched page is dropped, but its cursor is still stored.
                            DataResource.Loading -> DataResource.Loading
                            is DataResource.Error -> DataResource.Error(resource.error)
                            is DataResource.Data -> DataResource.Data(resource.data + (nextPage?.items.orEmpty()))
                        },
                        isLoadingNextPage = false,
                        nextAfterId = nextPage?.nextAfterId
                    )
                }
            }
        }
    }

    // Nothing to do here, because all loading starts in `init`.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }
}
