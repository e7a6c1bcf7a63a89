package com.blockchain.predictions.presentation.viewmodel

internal class CategoriesUpdater(
    private val viewModel: PredictionsDashboardViewModel,
) {
    suspend operator fun invoke(categories: List<EventCategoryDto>) {
        // Replaces the whole category list rather than merging into it.
        viewModel.updateState { it.copy(categories = categories) }
    }
}
