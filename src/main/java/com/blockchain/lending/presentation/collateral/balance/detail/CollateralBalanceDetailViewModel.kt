package com.blockchain.lending.presentation.collateral.balance.detail

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import kotlinx.coroutines.launch
import unnamed.Coincore
import unnamed.CollateralBalanceDetailIntent
import unnamed.CollateralBalanceDetailModelState
import unnamed.CollateralBalanceDetailNavigation
import unnamed.CollateralBalanceDetailViewState
import unnamed.CollateralService
import unnamed.LoadBalance
import unnamed.Loading
import unnamed.OpenAccountNavigation
import unnamed.OpenDetails
import unnamed.OpenDetailsNavigation
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import unnamed.execute
import unnamed.fetch
import unnamed.listUnwrapSuccess
import unnamed.reportFailure

class CollateralBalanceDetailViewModel(
    private val collateralId: String,
    private val collateralService: CollateralService,
    private val coincore: Coincore
) : MviViewModel<
    CollateralBalanceDetailIntent,
    CollateralBalanceDetailViewState,
    CollateralBalanceDetailModelState,
    CollateralBalanceDetailNavigation,
    ViewArgs>(
    CollateralBalanceDetailModelState(Loading)
) {

    /**
     * The collateral loads once at construction; intents that arrive earlier see the Loading
     * state.
     */
    init {
        viewModelScope.launch {
            val collateral = collateralService.getCollateral(collateralId)
            updateState { CollateralBalanceDetailModelState(collateral) }
        }
    }

    override fun viewCreated(args: ViewArgs) {
    }

    override suspend fun handleIntent(
        modelState: CollateralBalanceDetailModelState,
        intent: CollateralBalanceDetailIntent
    ) {
        when (intent) {
            // Both intents need an unwrapped collateral. If listUnwrapSuccess() yields null,
            // error() throws, so neither intent should be sent before the collateral has loaded.
            LoadBalance -> modelState.value.listUnwrapSuccess()?.let {
                // The account is looked up by the collateral asset's currency. The failure handler
                // is empty, so a failed lookup triggers no navigation.
                coincore.fetch(it.asset.currency)
                    .execute { account -> navigate(OpenAccountNavigation(account)) }
                    .reportFailure { }
            } ?: error("collateral not found")
            OpenDetails -> modelState.value.listUnwrapSuccess()?.let { navigate(OpenDetailsNavigation(it)) }
                ?: error("collateral not found")
        }
    }

    /**
     * The view state is the model value unchanged.
     */
    override fun reduce(modelState: CollateralBalanceDetailModelState): CollateralBalanceDetailViewState =
        CollateralBalanceDetailViewState(modelState.value)

}
