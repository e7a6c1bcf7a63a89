/*
 * Turns a per-coin key function into an index-based key lookup over items.
 */
package com.blockchain.memes.presentation

internal class GridItemKey(
    private val key: (MemeCoin) -> Any,
    private val items: List<MemeCoin>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
