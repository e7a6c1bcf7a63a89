/*
 * Connects the live predictions service first, then asks the view model to sync the user with live
 * updates started.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.predictions.domain.providers.PredictionsProvider

internal class PredictionsDashboardViewModelInitPredictionServices11(
    private val model: PredictionsDashboardViewModel
) {
    suspend operator fun invoke(provider: PredictionsProvider) {
        model.predictionsLiveService.connect()
        model.syncUserAndStartUpdatesIfNeeded(startLiveUpdates = true)
    }

}
