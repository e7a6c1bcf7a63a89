/*
 * Fetches leaderboard categories from LeaderboardService, marks one as selected and stores the
 * result as a DataResource in LeaderboardModelState. reduce turns that one resource into both the
 * selected category and the list of selectable tabs. Construction triggers the first fetch, and
 * each UpdateCategory intent fetches again with the chosen category, so a selection change goes
 * back through the service.
 */
package com.blockchain.home.presentation.juneai.leaderboard

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.home.leaderboard.LeaderboardService
import com.blockchain.home.leaderboard.models.Category
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class LeaderboardViewModel(
    private val leaderboardService: LeaderboardService
) : MviViewModel<
        LeaderboardIntent,
        LeaderboardViewState,
        LeaderboardModelState,
        EmptyNavEvent,
        ModelConfigArgs.NoArgs
        >(
    LeaderboardModelState()
) {

    init {
        // Loads with no selection, so the first returned category starts selected.
        getLeaderboard(DISPLAYABLE_POSITIONS)
    }

    override fun LeaderboardModelState.reduce() = LeaderboardViewState(
        leaderboardInfo = when (val leaderboard = leaderboard) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(leaderboard.error)
            is DataResource.Data -> DataResource.Data(
                leaderboard.data.first { leaderboardCategory ->
                    leaderboardCategory.isSelected
                }.category
            )
        },
        categorySelection = when (val leaderboard = leaderboard) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(leaderboard.error)
            is DataResource.Data -> DataResource.Data(
                leaderboard.data.map { leaderboardCategory ->
                    with(leaderboardCategory.category) {
                        CategorySelection(
                            id = id,
                            name = (this as? Category.Phase)?.name ?: "Total",
                            isSelected = leaderboardCategory.isSelected
                        )
                    }
                }
            )
        }.dataOrNull().orEmpty()
    )

    override suspend fun handleIntent(modelState: LeaderboardModelState, intent: LeaderboardIntent) {
        when (intent) {
            is LeaderboardIntent.UpdateCategory -> getLeaderboard(DISPLAYABLE_POSITIONS, intent.category)
        }
    }

    private fun getLeaderboard(displayablePositions: Int, selected: CategorySelection? = null) {
        viewModelScope.launch {
            // Example: with a selection whose id matches the third category, the flags are [false,
            // false, true, ...]; with no selection, [true, false, false, ...].
            val response = leaderboardService.getLeaderboard(displayablePositions)
                .map { leaderboardApiResponse ->
                    leaderboardApiResponse.mapIndexed { index, category ->
                        // without an explicit selection the first category is selected
                        val isSelected = selected?.let { category.id == it.id } ?: (index == 0)
                        LeaderboardCategory(category, isSelected)
                    }
                }

            // No Loading is set before the fetch, so on a refetch the previous data stays until
            // the new result, success or error, replaces it.
            updateState { state ->
                state.copy(leaderboard = response.toDataResource())
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    private companion object {
        /**
         * Passed to the service as the number of positions to request.
         */
        const val DISPLAYABLE_POSITIONS = 10
    }
}
