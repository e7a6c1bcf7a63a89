package com.blockchain.travelrule.presentation.destination

import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.data.map
import com.blockchain.outcome.toDataResource
import com.blockchain.travelrule.domain.TravelRuleService
import com.blockchain.travelrule.domain.models.Vasp

/** The providers whose name holds the search query, and the destination chosen before. */
data class TravelRuleWalletDestinationViewState(
    val selectedDestination: TravelRuleSelectedWalletDestination?,
    val vasps: DataResource<List<Vasp>>,
    val searchQuery: String
) : ViewState

/** Picks the provider that holds the recipient's wallet, from the travel rule's list, or none of them. */
class TravelRuleWalletDestinationViewModel(
    selectedDestination: TravelRuleSelectedWalletDestination?,
    private val travelRuleService: TravelRuleService
) : MviViewModel<
    TravelRuleWalletDestinationIntent,
    TravelRuleWalletDestinationViewState,
    TravelRuleWalletDestinationModelState,
    TravelRuleWalletDestinationNavigation,
    ModelConfigArgs.NoArgs
    >(TravelRuleWalletDestinationModelState(selectedDestination = selectedDestination)) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        onIntent(TravelRuleWalletDestinationIntent.Reload)
    }

    override fun TravelRuleWalletDestinationModelState.reduce() = TravelRuleWalletDestinationViewState(
        selectedDestination = selectedDestination,
        vasps = vasps.map { list -> list.filter { it.name.contains(searchQuery.trim(), ignoreCase = true) } },
        searchQuery = searchQuery
    )

    override suspend fun handleIntent(modelState: TravelRuleWalletDestinationModelState, intent: TravelRuleWalletDestinationIntent) {
        when (intent) {
            is TravelRuleWalletDestinationIntent.Search -> updateState { it.copy(searchQuery = intent.query) }
            is TravelRuleWalletDestinationIntent.SelectVasp -> navigate(TravelRuleWalletDestinationNavigation.VaspSelected(intent.selected))
            TravelRuleWalletDestinationIntent.SelectOther -> navigate(TravelRuleWalletDestinationNavigation.OtherSelected)
            TravelRuleWalletDestinationIntent.Reload -> {
                updateState { it.copy(vasps = DataResource.Loading) }
                val vasps = travelRuleService.getVasps().toDataResource()
                updateState { it.copy(vasps = vasps) }
            }
        }
    }
}
