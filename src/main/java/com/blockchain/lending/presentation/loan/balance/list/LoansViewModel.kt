/*
 * Runs the loans list screen. LoadData starts two independent coroutines that fetch loans and
 * lending capacity into the model state, and reduce passes only the loans on to the view.
 * BorrowClicked reads the stored capacity, runs the shared eligibility check and navigates to a
 * KYC prompt, collateral promotion or loan assets.
 */
package com.blockchain.lending.presentation.loan.balance.list

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.dataOrNull
import com.blockchain.data.updateDataWith
import com.blockchain.lending.CollateralService
import com.blockchain.lending.LendingCapacity
import com.blockchain.lending.LendingEligibilityService
import com.blockchain.lending.LendingService
import com.blockchain.lending.LoanService
import com.blockchain.lending.presentation.common.proceedIfBorrowEligible
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class LoansViewModel(
    private val logger: RemoteLogger,
    private val loanService: LoanService,
    private val lendingService: LendingService,
    private val lendingEligibilityService: LendingEligibilityService,
    private val collateralService: CollateralService
) : MviViewModel<
    LoansIntent,
    LoansViewState,
    LoansModelState,
    LoansNavigation,
    ModelConfigArgs.NoArgs
    >(
    LoansModelState()
) {
    // Nothing loads when the view is created; data arrives only after a LoadData intent.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun reduce(modelState: LoansModelState): LoansViewState =
        LoansViewState(
            loans = modelState.loans
        )

    override suspend fun handleIntent(modelState: LoansModelState, intent: LoansIntent) {
        when (intent) {
            LoansIntent.LoadData -> loadData()
            LoansIntent.BorrowClicked -> {
                // Nothing happens until the lending capacity is known
                val remaining = (modelState.capacity.dataOrNull() as LendingCapacity?)
                    ?.borrowingPower?.remaining ?: return
                // A zero remaining amount still goes through the eligibility check. It only
                // changes which screen onEligible opens.
                val hasBorrowingPower = !remaining.isZero
                proceedIfBorrowEligible(
                    lendingEligibilityService = lendingEligibilityService,
                    collateralService = collateralService,
                    logger = logger,
                    logTag = "loans",
                    onRequiresKyc = {
                        navigate(LoansNavigation.ShowEligibilityPrompt)
                    },
                    onBelowMinimumCollateral = {
                        navigate(LoansNavigation.PromoteCollateral)
                    },
                    onEligible = {
                        navigate(
                            if (hasBorrowingPower) {
                                LoansNavigation.LoanAssets
                            } else {
                                // An eligible user with no borrowing power left goes to the same
                                // collateral promotion as the below-minimum case.
                                LoansNavigation.PromoteCollateral
                            }
                        )
                    }
                )
            }
        }
    }

    private fun loadData() {
        // The two fetches run concurrently, so either update may land first. Each copies only its
        // own field onto the state it is given.
        viewModelScope.launch {
            val loans = loanService.loans().toDataResource()
            updateState {
                it.copy(loans = loans)
            }
        }
        viewModelScope.launch {
            val collateralAssets = lendingService.capacity().toDataResource()
            // Capacity goes through updateDataWith together with its previous value, whereas loans
            // are replaced outright by the new result.
            updateState { state ->
                state.copy(capacity = state.capacity.updateDataWith(collateralAssets))
            }
        }
    }
}
