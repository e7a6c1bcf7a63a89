/*
 * Triggers the view model's user sync and conditional start of updates, passing false.
 */
package com.blockchain.predictions.presentation.viewmodel

internal class UserSyncStarter(
    private val viewModel: PredictionsDashboardViewModel,
) {
    suspend operator fun invoke() = viewModel.syncUserAndStartUpdatesIfNeeded(false)
}
