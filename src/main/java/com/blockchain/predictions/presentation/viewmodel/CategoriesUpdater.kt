/*
 * Replaces only the categories in the view model's state, copying every other state field
 * unchanged.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.predictions.domain.events.Category

internal class CategoriesUpdater(
    private val viewModel: PredictionsDashboardViewModel,
) {
    suspend operator fun invoke(categories: List<Category>) {
        viewModel.updateState { it.copy(categories = categories) }
    }
}
