/*
 * Drives the remove-collateral checkout screen. On creation it asks the collateral service how
 * removing the transaction amount changes the LTV and stores that outcome in model state. reduce
 * then turns the state into the row list and the button state. No intents are handled and
 * viewCreated does nothing, so that one request is the only thing that changes the state.
 */
package com.blockchain.lending.presentation.collateral.remove.checkout

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.lending.CollateralService
import com.blockchain.lending.LendingDirection
import com.blockchain.lending.LtvChange
import com.blockchain.lending.presentation.collateral.remove.RemoveCollateralTransaction
import com.blockchain.lending.presentation.common.shouldDisplay
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class RemoveCollateralCheckoutViewModel(
    private val transaction: RemoveCollateralTransaction,
    private val collateralService: CollateralService
) : MviViewModel<
    RemoveCollateralCheckoutIntent,
    RemoveCollateralCheckoutViewState,
    RemoveCollateralCheckoutModelState,
    RemoveCollateralCheckoutAction,
    ModelConfigArgs.NoArgs>(
    RemoveCollateralCheckoutModelState()
) {

    init {
        // Runs once per view model, and its result replaces the Loading default with Data or
        // Error.
        viewModelScope.launch {
            val outcome = collateralService.ltvChange(transaction.amount, LendingDirection.Collateral.Remove)
            updateState { state ->
                state.copy(
                    ltvChange = outcome.toDataResource()
                )
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override suspend fun handleIntent(modelState: RemoveCollateralCheckoutModelState, intent: RemoveCollateralCheckoutIntent) {}

    override fun reduce(modelState: RemoveCollateralCheckoutModelState): RemoveCollateralCheckoutViewState =
        with(modelState) {
            val item = RemoveCollateralCheckoutItem.LtvChange(ltvChange)
            // The LTV row appears only when loaded data says it should be displayed, or when the
            // request failed so the error can be shown. It is left out while the request is
            // loading.
            val addAndRemove = listOfNotNull(
                item.takeIf {
                    (ltvChange as? DataResource.Data<LtvChange>)?.data?.shouldDisplay() == true ||
                        ltvChange is DataResource.Error
                }
            )
            // The rows keep a fixed order: From, To, the optional LTV row, then ProcessingTime.
            val checkoutItems = listOf(
                RemoveCollateralCheckoutItem.From,
                RemoveCollateralCheckoutItem.To,
            ) + addAndRemove + RemoveCollateralCheckoutItem.ProcessingTime
            // The button is disabled only while the LTV request is loading, so a failed request
            // does not block it.
            val buttonState: ButtonState = when (ltvChange) {
                is DataResource.Data -> ButtonState.Enabled
                DataResource.Loading -> ButtonState.Disabled
                is DataResource.Error -> ButtonState.Enabled
            }
            RemoveCollateralCheckoutViewState(transaction.amount, checkoutItems, buttonState)
        }
}
