/*
 * Loads categories from the view model's events service, storing them in state only on success.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.outcome.doOnSuccess

internal class CategoriesLoader(
    private val viewModel: PredictionsDashboardViewModel,
) {
    suspend operator fun invoke() = viewModel.eventsService.categories()
        .doOnSuccess { CategoriesUpdater(viewModel)(it) }
}
