/*
 * Delegates to the view model's pending-or-closed load for see-all, returning its result.
 */
package com.blockchain.predictions.presentation.viewmodel

internal class PendingOrClosedLoader(
    private val viewModel: PredictionsDashboardViewModel,
) {
    suspend operator fun invoke() = viewModel.loadPendingOrClosedForSeeAll()
}
