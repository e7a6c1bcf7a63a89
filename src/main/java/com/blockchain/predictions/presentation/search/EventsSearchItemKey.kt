/*
 * Turns a per-result key function into an index-based key lookup over a result list.
 */
package com.blockchain.predictions.presentation.search

private class EventsSearchItemKey(
    private val key: (EventSearchResult) -> Any,
    private val items: List<EventSearchResult>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = key(items[index])
}
