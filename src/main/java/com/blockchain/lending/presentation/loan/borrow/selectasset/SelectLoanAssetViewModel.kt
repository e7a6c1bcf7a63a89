/*
 * Loads the list of borrowable assets and, when the user picks one, checks whether they may borrow
 * it before moving on. Loading starts in init and stores its result in the model state, which
 * reduce copies straight into the view state. A selection intent looks its currency up in that
 * loaded list, then runs the shared borrow-eligibility check. Each outcome of that check becomes a
 * navigation effect.
 */
package com.blockchain.lending.presentation.loan.borrow.selectasset

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.lending.CollateralService
import com.blockchain.lending.LendingEligibilityService
import com.blockchain.lending.LoanAsset
import com.blockchain.lending.LoanService
import com.blockchain.lending.presentation.common.proceedIfBorrowEligible
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.toDataResource
import info.blockchain.balance.Currency
import kotlinx.coroutines.launch

sealed interface SelectLoanAssetIntent : Intent<SelectLoanAssetState> {
    data class LoanAssetSelected(val asset: Currency) : SelectLoanAssetIntent
}

/**
 * Starts as Loading and stays so until the fetch launched in init writes its result.
 */
data class SelectLoanAssetState(val loanAssets: DataResource<List<LoanAsset>> = DataResource.Loading) : ModelState

data class SelectLoanAssetViewState(val loanAssets: DataResource<List<LoanAsset>>) : ViewState

/**
 * Each variant matches one callback of the eligibility check in handleIntent.
 */
sealed interface SelectLoanAssetEffect : NavigationEvent {
    data object NotEligible : SelectLoanAssetEffect
    data object BelowMinimumCollateral : SelectLoanAssetEffect
    data class EnterAmount(val loanAsset: LoanAsset) : SelectLoanAssetEffect
}

/** The assets that can be borrowed; one chosen goes on to the borrow flow once the user may borrow it. */
class SelectLoanAssetViewModel(
    private val logger: RemoteLogger,
    val loanService: LoanService,
    private val lendingEligibilityService: LendingEligibilityService,
    private val collateralService: CollateralService
) : MviViewModel<
    SelectLoanAssetIntent,
    SelectLoanAssetViewState,
    SelectLoanAssetState,
    SelectLoanAssetEffect,
    ModelConfigArgs.NoArgs>(
    SelectLoanAssetState()
) {
    /**
     * The fetch runs in viewModelScope, so it is cancelled with the view model, and its result
     * replaces the initial Loading value.
     */
    init {
        viewModelScope.launch {
            val loanAssets = loanService.getLoanAssets().toDataResource()
            updateState { it.copy(loanAssets = loanAssets) }
        }
    }

    /**
     * Nothing to do here because loading already begins in init.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override suspend fun handleIntent(modelState: SelectLoanAssetState, intent: SelectLoanAssetIntent) {
        when (intent) {
            is SelectLoanAssetIntent.LoanAssetSelected -> {
                // dataOrNull gives null unless the list has loaded, so a selection made while
                // Loading, or for a currency absent from the list, reaches error() and throws
                // IllegalStateException; with duplicate currencies the first match wins.
                val loanAsset = modelState.loanAssets.dataOrNull()?.firstOrNull {
                    it.currency == intent.asset
                } ?: error("loan asset not found for currency ${intent.asset.networkTicker}")
                // The LoanAsset found above is passed into EnterAmount, so the next step receives
                // the full asset rather than only the currency.
                proceedIfBorrowEligible(
                    currency = intent.asset,
                    lendingEligibilityService = lendingEligibilityService,
                    collateralService = collateralService,
                    logger = logger,
                    logTag = "select loan asset",
                    onRequiresKyc = { navigate(SelectLoanAssetEffect.NotEligible) },
                    onBelowMinimumCollateral = { navigate(SelectLoanAssetEffect.BelowMinimumCollateral) },
                    onEligible = { navigate(SelectLoanAssetEffect.EnterAmount(loanAsset)) }
                )
            }
        }
    }

    /**
     * The view state mirrors the model state one to one.
     */
    override fun SelectLoanAssetState.reduce(): SelectLoanAssetViewState =
        SelectLoanAssetViewState(loanAssets = loanAssets)
}
