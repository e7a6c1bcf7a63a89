/*
 * Jumps the lazy list to position messages.size, one past the message count, with the largest
 * scroll offset the list allows.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.collections.immutable.ImmutableMap

internal class ScrollToLastMessage(
    private val listState: LazyListState,
    private val messages: ImmutableMap<MessageId, AiListMessage>
) {
    suspend fun scroll() {
        listState.scrollToItem(
            index = messages.size,
            scrollOffset = Int.MAX_VALUE
        )
    }
}
