/*
 * Turns a per-coin content-type function into the index-based form by looking the coin up in
 * items.
 */
package com.blockchain.memes.presentation

internal class GridItemContentType(
    private val contentType: (MemeCoin) -> Any?,
    private val items: List<MemeCoin>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
