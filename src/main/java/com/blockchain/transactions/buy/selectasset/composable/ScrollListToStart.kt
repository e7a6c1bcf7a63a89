/*
 * Jumps the wrapped lazy list straight back to its first item when invoked.
 */
package com.blockchain.transactions.buy.selectasset.composable

import androidx.compose.foundation.lazy.LazyListState

internal class ScrollListToStart constructor(
    private val listState: LazyListState
) {

    /**
     * scrollToItem suspends, so this must be called from a coroutine.
     */
    suspend operator fun invoke() = listState.scrollToItem(index = 0)
}
