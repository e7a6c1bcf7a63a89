/*
 * Loads one collateral by its id as soon as the view model is built, keeps it in model state and
 * turns button intents into navigation events. The fetch runs in viewModelScope, and its outcome
 * is stored as a data resource. reduce copies that resource into the view state unchanged.
 * handleIntent reads the stored collateral and throws if it has not loaded yet.
 */
package com.blockchain.lending.presentation.collateral.balance.detail

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.Coincore
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.dataOrNull
import com.blockchain.lending.CollateralService
import com.blockchain.lending.presentation.common.tradingAccount
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class CollateralBalanceDetailViewModel(
    private val collateralId: String,
    private val collateralService: CollateralService,
    private val coincore: Coincore
) : MviViewModel<
    CollateralBalanceDetailIntent,
    CollateralBalanceDetailViewState,
    CollateralBalanceDetailModelState,
    CollateralBalanceDetailNavigation,
    ModelConfigArgs.NoArgs>(
    CollateralBalanceDetailModelState()
) {

    init {
        // Loading starts in init rather than viewCreated, which does nothing.
        viewModelScope.launch {
            // The outcome is stored whether the fetch succeeded or failed.
            val collateral = collateralService.collateral(collateralId).toDataResource()
            updateState { it.copy(collateral = collateral) }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override suspend fun handleIntent(
        modelState: CollateralBalanceDetailModelState,
        intent: CollateralBalanceDetailIntent
    ) {
        // Both intents need the loaded collateral; the buttons show only once it has loaded.
        val collateral = modelState.collateral.dataOrNull() ?: error("collateral not found")
        when (intent) {
            // The collateral is added from the trading account of its asset; a failed lookup
            // triggers no navigation.
            CollateralBalanceDetailIntent.AddCollateral -> tradingAccount(coincore, collateral.currency).getOrNull()?.let {
                navigate(CollateralBalanceDetailNavigation.AddCollateral(it))
            }
            // Removal needs no account lookup, so it navigates with the collateral itself.
            CollateralBalanceDetailIntent.RemoveCollateral -> navigate(CollateralBalanceDetailNavigation.RemoveCollateral(collateral))
        }
    }

    /**
     * The view state carries only the collateral resource, including its loading or error state.
     */
    override fun reduce(state: CollateralBalanceDetailModelState): CollateralBalanceDetailViewState =
        CollateralBalanceDetailViewState(state.collateral)
}
