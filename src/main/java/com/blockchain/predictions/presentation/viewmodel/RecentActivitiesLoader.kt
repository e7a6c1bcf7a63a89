/*
 * Fetches recent activities, converts the outcome to a DataResource and writes it into the view
 * model's state, keeping only the item list from successful data.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.data.DataResource
import com.blockchain.outcome.toDataResource

internal class RecentActivitiesLoader(
    private val viewModel: PredictionsDashboardViewModel,
) {
    suspend operator fun invoke() {
        viewModel.predictionsActivitiesService.recentActivities()
            .toDataResource()
            .let { recentActivities ->
                viewModel.updateState { model ->
                    model.copy(
                        recentActivities = when (recentActivities) {
                            // Each case is rebuilt because the state holds only the item list
                            // rather than the whole response, while an error keeps its original
                            // error value.
                            DataResource.Loading -> DataResource.Loading
                            is DataResource.Error -> DataResource.Error(recentActivities.error)
                            is DataResource.Data -> DataResource.Data(recentActivities.data.items)
                        },
                    )
                }
            }
    }
}
