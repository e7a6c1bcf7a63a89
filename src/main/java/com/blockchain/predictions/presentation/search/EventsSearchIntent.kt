/*
 * Lists the actions the search screen can dispatch, each bound to EventsSearchModelState.
 */
package com.blockchain.predictions.presentation.search

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.predictions.domain.events.Category

sealed interface EventsSearchIntent : Intent<EventsSearchModelState> {
    data class QueryChanged(val query: String) : EventsSearchIntent
    data class CategorySelected(val category: Category) : EventsSearchIntent
    /**
     * Either field may be null, so a deeplink can supply a query, a category slug, or neither.
     */
    data class ApplyDeeplink(val query: String?, val categorySlug: String?) : EventsSearchIntent
    data object ClearSearch : EventsSearchIntent
    data object LoadCategories : EventsSearchIntent
}
