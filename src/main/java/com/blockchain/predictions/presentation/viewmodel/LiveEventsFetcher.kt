/*
 * Has the view model fetch a live events page, passing null.
 */
package com.blockchain.predictions.presentation.viewmodel

internal class LiveEventsFetcher(
    private val viewModel: PredictionsDashboardViewModel,
) {
    suspend operator fun invoke() = viewModel.fetchLiveEventsPage(null)
}
