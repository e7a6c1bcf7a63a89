/*
 * Holds the search screen's internal state: text query, chosen category, loaded categories and
 * event results.
 */
package com.blockchain.predictions.presentation.search

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.events.Category
import com.blockchain.predictions.domain.events.Event

data class EventsSearchModelState(
    val query: String = "",
    val selectedCategory: Category? = null,
    val categories: List<Category> = emptyList(),
    val results: DataResource<List<Event>> = DataResource.Loading,
) : ModelState
