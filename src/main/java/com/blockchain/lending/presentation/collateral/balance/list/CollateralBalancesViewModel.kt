/*
 * Drives the collateral balances screen. The model state starts as Loading, and nothing is fetched
 * until a LoadData intent arrives, because viewCreated does nothing. reduce passes the stored
 * DataResource into the view state unchanged. AddCollateralClicked only emits a navigation event
 * to account selection.
 */
package com.blockchain.lending.presentation.collateral.balance.list

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.lending.CollateralService
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class CollateralBalancesViewModel(
    private val collateralService: CollateralService,
) : MviViewModel<
    CollateralBalancesIntent,
    CollateralBalancesViewState,
    CollateralBalancesModelState,
    CollateralBalancesNavigation,
    ModelConfigArgs.NoArgs,
    >(
    CollateralBalancesModelState(),
) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun CollateralBalancesModelState.reduce(): CollateralBalancesViewState =
        CollateralBalancesViewState(
            balances = balances,
        )

    override suspend fun handleIntent(modelState: CollateralBalancesModelState, intent: CollateralBalancesIntent) {
        when (intent) {
            CollateralBalancesIntent.LoadData -> loadData()
            CollateralBalancesIntent.AddCollateralClicked -> navigate(CollateralBalancesNavigation.SelectCollateralAccount)
        }
    }

    /**
     * The fetch is launched in viewModelScope and not awaited, so handleIntent returns at once. If
     * LoadData arrives twice, two fetches run on their own, and whichever finishes last sets the
     * state.
     */
    private fun loadData() {
        viewModelScope.launch {
            val balances = collateralService.collaterals()

            // The service outcome becomes a DataResource, so a failure is kept in state instead of
            // being thrown.
            updateState { state ->
                state.copy(
                    balances = balances.toDataResource(),
                )
            }
        }
    }
}
