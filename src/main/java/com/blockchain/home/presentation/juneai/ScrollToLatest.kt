/*
 * Jumps without animation to index messages.size, with Int.MAX_VALUE as the offset, to reach the
 * list end.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.collections.immutable.ImmutableMap

internal suspend fun scrollToLatest(
    listState: LazyListState,
    messages: ImmutableMap<MessageId, AiListMessage>
) {
    listState.scrollToItem(messages.size, Int.MAX_VALUE)
}
