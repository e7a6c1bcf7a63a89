/*
 * Loads the earn rewards overview when the view model is built and exposes it to the view as a
 * DataResource. The LoadData intent sets the state to Loading, then fetches an overview that
 * includes past fixed positions with fresh balances. It maps that overview through EarnUiMapper
 * into EarnRewardsContent and stores the result. Reduce forwards that content unchanged to the
 * view state.
 */
package com.blockchain.earn.savings.rewardslist

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.EarnUiMapper
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import com.blockchain.savings.EarnService

class EarnRewardsListViewModel(
    private val earnService: EarnService
) : MviViewModel<
        EarnRewardsListIntent,
        EarnRewardsListViewState,
        EarnRewardsListModelState,
        NavigationEvent,
        ModelConfigArgs.NoArgs>(
    EarnRewardsListModelState()
) {

    /**
     * Starts the first load at construction, so viewCreated has nothing to do.
     */
    init {
        onIntent(EarnRewardsListIntent.LoadData)
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) = Unit

    override fun EarnRewardsListModelState.reduce(): EarnRewardsListViewState =
        EarnRewardsListViewState(content = content)

    override suspend fun handleIntent(
        modelState: EarnRewardsListModelState,
        intent: EarnRewardsListIntent
    ) {
        when (intent) {
            EarnRewardsListIntent.LoadData -> loadRewardsList()
        }
    }

    private suspend fun loadRewardsList() {
        // Resets to Loading first, so a repeated LoadData shows progress rather than the previous
        // content.
        updateState {
            it.copy(
                content = DataResource.Loading
            )
        }
        // Converts the Outcome into the DataResource type that the model state holds.
        val resource = loadRewardsContent().toDataResource()
        updateState {
            it.copy(content = resource)
        }
    }

    private suspend fun loadRewardsContent(): Outcome<Exception, EarnRewardsContent> {
        // Only the earning positions, past positions and the two availability flags of the mapped
        // content are copied into EarnRewardsContent.
        return Outcome.Success(earnService.loadOverview(includePastFixed = true, forceFreshBalances = true))
            .map { overview ->
                val content = EarnUiMapper.buildContent(overview)
                EarnRewardsContent(
                    activePositions = content.earningPositions,
                    pastPositions = content.pastPositions,
                    flexibleDataUnavailable = content.flexibleDataUnavailable,
                    pastDataUnavailable = content.pastDataUnavailable
                )
            }
    }
}
