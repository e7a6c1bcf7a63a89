/*
 * Loads the promote-collateral sheet once, when the view model is built, and exposes it as view
 * state. The init block launches loadSheet in viewModelScope. It resolves the sheet from the
 * collateral and lending services, maps it with toUi and writes the result into the model state's
 * content. reduce passes that content straight to the view state. viewCreated and handleIntent do
 * nothing, so intents never change the state.
 */
package com.blockchain.lending.presentation.collateral.promote

import androidx.lifecycle.viewModelScope

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.lending.CollateralService
import com.blockchain.lending.LendingService
import com.blockchain.lending.resolvePromoteCollateralSheet

import kotlinx.coroutines.launch

class PromoteCollateralViewModel(
    private val collateralService: CollateralService,
    private val lendingService: LendingService,
) : MviViewModel<PromoteCollateralIntent, PromoteCollateralViewState, PromoteCollateralModelState, Any, ModelConfigArgs.NoArgs>(
    PromoteCollateralModelState(),
) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override fun reduce(state: PromoteCollateralModelState) = with(state) {
        PromoteCollateralViewState(content)
    }

    override suspend fun handleIntent(
        modelState: PromoteCollateralModelState,
        intent: PromoteCollateralIntent,
    ) {
    }

    init {
        viewModelScope.launch {
            loadSheet()
        }
    }

    private suspend fun loadSheet() {
        val sheet = resolvePromoteCollateralSheet(
            collateralService = collateralService,
            lendingService = lendingService,
        )
        // A null sheet is stored as an Error holding an IllegalStateException, so the view still
        // gets a result when loading finishes.
        updateState {
            it.copy(
                content = sheet?.toUi()
                    ?.let { ui -> DataResource.Data(ui) }
                    ?: DataResource.Error(IllegalStateException("no promote collateral sheet")),
            )
        }
    }
}
