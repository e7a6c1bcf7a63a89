/*
 * Rendered search state: unlike EventsSearchModelState, results pair each event with an optional
 * leader, and showPopular is added.
 */
package com.blockchain.predictions.presentation.search

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.events.Category

data class EventsSearchViewState(
    val query: String,
    val categories: List<Category>,
    val selectedCategory: Category?,
    val showPopular: Boolean,
    val results: DataResource<List<EventSearchResult>>,
) : ViewState
