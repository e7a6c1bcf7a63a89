/*
 * Connects the view model's predictions live service when invoked, so live updates can begin
 * flowing.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.predictions.domain.providers.PredictionsProvider

class ConnectToPredictionsLiveService(
    private val viewModel: PredictionsDashboardViewModel
) {
    suspend operator fun invoke(provider: PredictionsProvider) {
        viewModel.predictionsLiveService.connect()
    }
}
