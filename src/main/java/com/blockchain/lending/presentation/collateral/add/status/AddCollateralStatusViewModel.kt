/*
 * Runs the add-collateral status screen. When the view model is created it sends the transaction's
 * amount to the collateral service, then stores the converted outcome in model state. The reducer
 * combines that status with the amount to build the view state. Intents and view creation change
 * nothing here.
 */
package com.blockchain.lending.presentation.collateral.add.status

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.lending.CollateralService
import com.blockchain.lending.presentation.collateral.add.AddCollateralTransaction
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class AddCollateralStatusViewModel(
    private val transaction: AddCollateralTransaction,
    private val collateralService: CollateralService,
) : MviViewModel<
        AddCollateralStatusIntent,
        AddCollateralStatusViewState,
        AddCollateralStatusModelState,
        Nothing,
        ModelConfigArgs.NoArgs,
        >(AddCollateralStatusModelState()) {

    init {
        // The collateral request is submitted as soon as the view model is created
        viewModelScope.launch {
            val outcome = collateralService.addCollateral(transaction.amount)
            updateState {
                // Replacing Loading with the converted outcome is what lets the view state permit
                // dismissal.
                it.copy(status = outcome.toDataResource())
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    /**
     * The amount is read from the transaction rather than from model state, so it stays the same
     * on every state update.
     */
    override fun reduce(state: AddCollateralStatusModelState): AddCollateralStatusViewState {
        return AddCollateralStatusViewState(
            amount = transaction.amount,
            status = state.status
        )
    }

    override suspend fun handleIntent(
        modelState: AddCollateralStatusModelState,
        intent: AddCollateralStatusIntent
    ) {
    }
}
