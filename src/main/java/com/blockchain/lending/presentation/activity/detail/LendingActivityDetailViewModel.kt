/*
 * Loads one loan activity by id when the view model is created and exposes it as view state. The
 * init block fetches once, converts the outcome to a DataResource and writes it into the model
 * state. The reduce function then copies that state unchanged into the view state.
 */
package com.blockchain.lending.presentation.activity.detail

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.lending.LendingService
import com.blockchain.lending.LoanActivity
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class LendingActivityDetailViewModel(
    private val activityId: String,
    private val lendingService: LendingService,
) : MviViewModel<
    LendingActivityDetailIntent,
    LendingActivityDetailViewState,
    LendingActivityDetailModelState,
    Any,
    ModelConfigArgs.NoArgs,
    >(LendingActivityDetailModelState()) {
    init {
        // The fetch runs in viewModelScope, so it is cancelled if the view model is cleared before
        // the fetch finishes.
        viewModelScope.launch {
            lendingService.activityDetail(activityId).let { activity ->
                updateState {
                    copy(
                        activity = when (val result = activity.toDataResource()) {
                            DataResource.Loading -> DataResource.Loading
                            is DataResource.Error -> DataResource.Error(result.error)
                            is DataResource.Data -> DataResource.Data(
                                result.data as? LoanActivity.Transaction
                                    ?: error("detail only supports transactions")
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Intents are ignored, so state changes only through the fetch in init.
     */
    override suspend fun handleIntent(
        modelState: LendingActivityDetailModelState,
        intent: LendingActivityDetailIntent,
    ) {
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override fun LendingActivityDetailModelState.reduce(): LendingActivityDetailViewState =
        LendingActivityDetailViewState(
            activity = activity,
        )
}
