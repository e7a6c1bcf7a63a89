/*
 * Has the view model fetch an events page for its category slug, passing null as the second
 * argument.
 */
package com.blockchain.predictions.presentation.viewmodel

internal class CategoryEventsFetcher(
    private val viewModel: PredictionsDashboardViewModel,
    private val categorySlug: String,
) {
    suspend operator fun invoke() = viewModel.fetchEventsPage(categorySlug, null)
}
