/*
 * Draws the search result at a given index as a row, passing its event on click.
 */
package com.blockchain.predictions.presentation.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.blockchain.predictions.domain.events.Event

private class EventsSearchItemContent(
    private val items: List<EventSearchResult>,
    private val onEventClick: (Event) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]
        EventRow(item) { onEventClick(item.event) }
    }
}
