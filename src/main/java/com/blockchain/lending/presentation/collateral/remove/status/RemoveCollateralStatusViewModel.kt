/*
 * Starts one remove-collateral request when the view model is created and shows its result as
 * screen state. The init block passes the transaction's test flag, account and amount to the
 * service, converts the outcome to a DataResource and stores it in the model state. reduce pairs
 * that status with the transaction amount. Intents and view creation do nothing, so the request is
 * never retried from here.
 */
package com.blockchain.lending.presentation.collateral.remove.status

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.lending.CollateralService
import com.blockchain.lending.presentation.collateral.remove.RemoveCollateralTransaction
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class RemoveCollateralStatusViewModel(
    private val transaction: RemoveCollateralTransaction,
    private val collateralService: CollateralService
) : MviViewModel<RemoveCollateralStatusIntent,
    RemoveCollateralStatusViewState,
    RemoveCollateralStatusModelState,
    RemoveCollateralStatusNavEvent,
    ModelConfigArgs.NoArgs>(RemoveCollateralStatusModelState()) {

    init {
        // Runs in viewModelScope, so the request is cancelled if the view model is cleared before
        // it returns.
        viewModelScope.launch {
            val status = collateralService.removeCollateral(
                transaction.allowMoreThanMaxForTest,
                transaction.account,
                transaction.amount
            ).toDataResource()
            updateState {
                it.copy(status = status)
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        // NO-OP...
    }

    override fun reduce(state: RemoveCollateralStatusModelState): RemoveCollateralStatusViewState =
        RemoveCollateralStatusViewState(
            amount = transaction.amount,
            status = state.status
        )

    override suspend fun handleIntent(
        modelState: RemoveCollateralStatusModelState,
        intent: RemoveCollateralStatusIntent
    ) {
        // NO-OP...
    }
}
