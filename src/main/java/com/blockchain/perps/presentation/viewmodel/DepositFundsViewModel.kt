/*
 * Loads the deposit methods once, when the view model is created, and stores them as data in the
 * model state. The reduce step turns that state into the view state, keeping only available and
 * disabled methods, with available ones listed first. Error and loading states pass through
 * unchanged. No intents or view arguments are handled yet, so this single load is the screen's
 * only input.
 */
package com.blockchain.perps.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.perps.domain.transaction.Availability
import com.blockchain.perps.domain.transaction.DepositMethodAvailability
import com.blockchain.perps.domain.transaction.DepositMethodsService
import kotlinx.coroutines.launch

class DepositFundsViewModel(
    private val service: DepositMethodsService,
) : MviViewModel<
    DepositFundsIntent,
    DepositFundsViewState,
    DepositFundsModelState,
    EmptyNavEvent,
    ModelConfigArgs.NoArgs,
    >(
    initialState = DepositFundsModelState(),
) {

    init {
        // Runs once per view model instance, so the list is not fetched again later.
        viewModelScope.launch {
            val depositMethods = service.availableDepositMethods()
            updateState {
                it.copy(depositMethods = DataResource.Data(depositMethods))
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        // nothing to do at the moment
    }

    override fun reduce(state: DepositFundsModelState): DepositFundsViewState {
        // available methods first, then disabled ones
        val rank = { availability: Availability ->
            when (availability) {
                is Availability.Available -> 0
                is Availability.Disabled -> 1
                else -> 2
            }
        }
        val availableMethods = when (val dataResource = state.depositMethods) {
            is DataResource.Data ->
                DataResource.Data(
                    dataResource.data.filter {
                        // Entries with any other availability are left out of the view.
                        it.availability is Availability.Available || it.availability is Availability.Disabled
                    }.sortedWith(
                        compareBy<DepositMethodAvailability> {
                            // Sorts by rank first, then by the method's enum ordinal. For example,
                            // a disabled method with ordinal 0 comes after an available one with
                            // ordinal 3.
                            rank(it.availability)
                        }.thenBy { it.method.ordinal },
                    ),
                )
            is DataResource.Error -> DataResource.Error(dataResource.error)
            // Loading stays Loading, and the error above keeps its original cause, so the screen
            // can still show both states.
            DataResource.Loading -> DataResource.Loading
        }
        return DepositFundsViewState(depositMethods = availableMethods)
    }

    override suspend fun handleIntent(
        modelState: DepositFundsModelState,
        intent: DepositFundsIntent,
    ) {
        // no intents to handle at the moment
    }
}
