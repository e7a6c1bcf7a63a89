/*
 * Drives a loan detail screen. On creation and on a LoadData intent it fetches one loan by id, and
 * only if that fetch succeeds does it fetch interest history and lending activity in parallel.
 * Each of those results is stored in model state as soon as it is awaited. reduce turns that model
 * state into view state, mapping history and activity entries to lending-history rows. Borrow and
 * Repay intents act only once the loan has loaded: Borrow runs an eligibility check whose outcome
 * picks the navigation, and Repay navigates with the loaded loan.
 */
package com.blockchain.lending.presentation.loan.balance.detail

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.lending.CollateralService
import com.blockchain.lending.LendingEligibilityService
import com.blockchain.lending.LendingService
import com.blockchain.lending.LoanService
import com.blockchain.lending.presentation.common.proceedIfBorrowEligible
import com.blockchain.lending.presentation.common.toLendingHistory
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class LoanDetailViewModel(
    private val loanId: String,
    private val logger: RemoteLogger,
    private val loanService: LoanService,
    private val lendingService: LendingService,
    private val lendingEligibilityService: LendingEligibilityService,
    private val collateralService: CollateralService
) : MviViewModel<
        LoanDetailIntent,
        LoanDetailViewState,
        LoanDetailModelState,
        LoanDetailNavigation,
        ModelConfigArgs.NoArgs
        >(LoanDetailModelState()) {

    // Fetching starts as soon as the view model is built, before any intent arrives.
    init {
        loadData()
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override fun LoanDetailModelState.reduce(): LoanDetailViewState {
        val loan = this.loan
        // Each when rebuilds the resource with a new element type, so Loading and Error cannot be
        // passed through unchanged. Error keeps its original error.
        val interestHistory = when (val result = this.interestHistory) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(result.error)
            is DataResource.Data -> DataResource.Data(result.data.map { it.toLendingHistory() })
        }

        val loanActivity = when (val result = this.activity) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(result.error)
            is DataResource.Data -> DataResource.Data(result.data.map { it.toLendingHistory() })
        }

        return LoanDetailViewState(
            loan = loan,
            interestHistory = interestHistory,
            activity = loanActivity
        )
    }

    override suspend fun handleIntent(modelState: LoanDetailModelState, intent: LoanDetailIntent) {
        when (intent) {
            LoanDetailIntent.LoadData -> {
                loadData()
            }

            LoanDetailIntent.Borrow -> {
                // Borrow and Repay do nothing while the loan is still loading or has failed,
                // because dataOrNull gives null in those states.
                val loan = modelState.loan.dataOrNull() ?: return
                // When eligible, the loan asset for the loan's currency is looked up. If that
                // lookup fails, getOrNull yields null and no navigation happens.
                proceedIfBorrowEligible(
                    currency = loan.currency,
                    lendingEligibilityService = lendingEligibilityService,
                    collateralService = collateralService,
                    logger = logger,
                    logTag = "loan detail",
                    onRequiresKyc = { navigate(LoanDetailNavigation.ShowEligibilityPrompt) },
                    onBelowMinimumCollateral = { navigate(LoanDetailNavigation.PromoteCollateral) },
                    onEligible = {
                        loanService.loanAsset(loan.currency).getOrNull()?.let { asset ->
                            navigate(LoanDetailNavigation.Borrow(asset))
                        }
                    }
                )
            }

            LoanDetailIntent.Repay -> {
                val loan = modelState.loan.dataOrNull() ?: return
                navigate(LoanDetailNavigation.Repay(loan))
            }
        }
    }

    private fun loadData() {
        viewModelScope.launch {
            val loanResource = loanService.loan(loanId)
            // The loan is stored before the follow-up fetches start, so the screen can show it
            // even when the history calls are slow or fail.
            updateState { it.copy(loan = loanResource.toDataResource()) }
            // If the loan fetch fails, interest history and activity are never requested and keep
            // their initial model-state values.
            loanResource.doOnSuccess { loan ->
                coroutineScope {
                    val interestDeferred = async { loanService.interestHistory(loan) }
                    val activityDeferred = async { lendingService.activity(loan) }

                    val interestHistory = interestDeferred.await()
                    updateState {
                        // Only the first two interest entries are kept; seven entries become two,
                        // and one entry stays one.
                        val interestHistoryResource = when (val result = interestHistory.toDataResource()) {
                            DataResource.Loading -> DataResource.Loading
                            is DataResource.Error -> DataResource.Error(result.error)
                            is DataResource.Data -> DataResource.Data(result.data.take(2))
                        }
                        it.copy(interestHistory = interestHistoryResource)
                    }
                    val activity = activityDeferred.await()
                    updateState {
                        // Activity keeps the first five of its items; twelve items become five.
                        val withdrawHistoryResource = when (val result = activity.toDataResource()) {
                            DataResource.Loading -> DataResource.Loading
                            is DataResource.Error -> DataResource.Error(result.error)
                            is DataResource.Data -> DataResource.Data(result.data.items.take(5))
                        }
                        it.copy(activity = withdrawHistoryResource)
                    }
                }
            }
        }
    }
}
