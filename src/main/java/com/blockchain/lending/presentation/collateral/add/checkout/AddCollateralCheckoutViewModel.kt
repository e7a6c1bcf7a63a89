/*
 * Builds the add-collateral checkout screen from the shared transaction. At construction it
 * fetches the estimated added borrowing power and the LTV change for the chosen amount, and stores
 * each in the model state as a DataResource. reduce turns that state into the ordered checkout
 * rows and the confirm button state. Each fetch reads transaction.amount only once, so the amount
 * must be final before this view model is created.
 */
package com.blockchain.lending.presentation.collateral.add.checkout

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.lending.CollateralService
import com.blockchain.lending.LendingDirection
import com.blockchain.lending.presentation.collateral.add.AddCollateralTransaction
import com.blockchain.lending.presentation.common.shouldDisplay
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class AddCollateralCheckoutViewModel(
    private val transaction: AddCollateralTransaction,
    private val collateralService: CollateralService,
) : MviViewModel<AddCollateralCheckoutIntent, AddCollateralCheckoutViewState, AddCollateralCheckoutModelState,
        Nothing, ModelConfigArgs.NoArgs>(
    AddCollateralCheckoutModelState()
) {

    init {
        // The two fetches run in separate coroutines, so either may finish first. Each updateState
        // copies in only its own field and leaves the other untouched.
        viewModelScope.launch {
            val borrowingPowerOutcome = collateralService.estimatedAddedBorrowingPower(
                collateral = transaction.amount
            ).toDataResource()
            updateState { modelState ->
                modelState.copy(
                    borrowingPower = borrowingPowerOutcome
                )
            }
        }

        viewModelScope.launch {
            val ltvChangeOutcome = collateralService.ltvChange(
                amount = transaction.amount,
                lendingDirection = LendingDirection.Collateral.Add
            ).toDataResource()
            updateState { modelState ->
                modelState.copy(
                    ltvChange = ltvChangeOutcome
                )
            }
        }
    }

    override fun AddCollateralCheckoutModelState.reduce(): AddCollateralCheckoutViewState {
        val ltvChangeItem = AddCollateralCheckoutItem.LtvChange(ltvChange)
        return AddCollateralCheckoutViewState(
            amount = transaction.amount,
            checkoutItems = listOfNotNull(
                AddCollateralCheckoutItem.From,
                AddCollateralCheckoutItem.To,
                AddCollateralCheckoutItem.BorrowingPowerAdded(
                    value = borrowingPower
                ),
                ltvChangeItem.takeIf {
                    // The local copy lets the is-check smart-cast to Data. The LTV row appears
                    // only when its data has loaded and shouldDisplay returns true; otherwise
                    // takeIf yields null and listOfNotNull drops it.
                    val ltvChangeResult = ltvChange
                    ltvChangeResult is DataResource.Data &&
                            ltvChangeResult.data.shouldDisplay()
                },
                AddCollateralCheckoutItem.ProcessingTime
            ),
            buttonState = when (
                combineDataResources(
                borrowingPower,
                ltvChange
            ) { _, _ -> Unit }) {
                // The button is enabled only when the combined result of both fetches is Data. If
                // that result is Loading or an Error, the confirm button stays disabled.
                DataResource.Loading, is DataResource.Error -> ButtonState.Disabled
                is DataResource.Data -> ButtonState.Enabled
            }
        )
    }

    override suspend fun handleIntent(
        modelState: AddCollateralCheckoutModelState,
        intent: AddCollateralCheckoutIntent
    ) {
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }
}
