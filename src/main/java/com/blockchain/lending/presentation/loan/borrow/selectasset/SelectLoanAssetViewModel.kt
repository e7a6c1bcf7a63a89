package com.blockchain.lending.presentation.loan.borrow.selectasset

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import kotlinx.coroutines.launch
import unnamed.CollateralService
import unnamed.ErrorLogger
import unnamed.LendingEligibilityService
import unnamed.LoanService
import unnamed.Loading
import unnamed.SelectLoanAssetEffect
import unnamed.SelectLoanAssetIntent
import unnamed.SelectLoanAssetIntentItem
import unnamed.SelectLoanAssetState
import unnamed.SelectLoanAssetViewState
import com.blockchain.data.dataOrNull
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import unnamed.runBorrowEligibilityCheck
import androidx.lifecycle.viewModelScope

class SelectLoanAssetViewModel(
    private val logger: ErrorLogger,
    val loanService: LoanService,
    private val lendingEligibilityService: LendingEligibilityService,
    private val collateralService: CollateralService
) : MviViewModel<
    SelectLoanAssetIntent,
    SelectLoanAssetViewState,
    SelectLoanAssetState,
    SelectLoanAssetEffect,
    ViewArgs>(
    SelectLoanAssetState(Loading)
) {
    init {
        viewModelScope.launch {
            loanService.getLoanAssets().collect { loanAssets ->
                updateState { it.copy(loanAssets = loanAssets) }
            }
        }
    }

    override fun viewCreated(args: ViewArgs) {}

    override suspend fun handleIntent(modelState: SelectLoanAssetState, intent: SelectLoanAssetIntent) {
        when (intent) {
            is SelectLoanAssetIntentItem -> {
                // Null while assets are loading or have failed, as well as when no entry matches
                // the selected asset.
                val loanAsset = modelState.loanAssets.dataOrNull()?.firstOrNull {
                    it.asset == intent.asset
                }
                if (loanAsset != null) {
                    // Only the eligible path carries the matched loan asset on to the amount
                    // screen; the other two outcomes navigate without it.
                    intent.asset.runBorrowEligibilityCheck(
                        lendingEligibilityService,
                        collateralService,
                        logger,
                        errorMsg = "select loan asset",
                        onNotEligibleCallback = { navigate(SelectLoanAssetEffect.NotEligible) },
                        onErrorCallback = { navigate(SelectLoanAssetEffect.Error) },
                        onEligibleCallback = { navigate(SelectLoanAssetEffect.EnterAmount(loanAsset)) }
                    )
                } else {
                    // Throws IllegalStateException out of handleIntent rather than emitting an
                    // effect.
                    error("loan asset not found for currency ${intent.asset.networkTicker}")
                }
            }
        }
    }

    override fun SelectLoanAssetState.reduce(): SelectLoanAssetViewState {
        return SelectLoanAssetViewState(
            loanAssets = loanAssets
        )
    }
}
