/*
 * Turns a span function that takes a coin into the index-based form a lazy grid asks for. It
 * resolves the index against items on each call, and an index outside items throws.
 */
package com.blockchain.memes.presentation

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class GridItemSpanProvider(
    private val span: (LazyGridItemSpanScope, MemeCoin) -> GridItemSpan,
    private val items: List<MemeCoin>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
