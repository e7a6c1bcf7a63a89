/*
 * Renders one row of a lazy chat list by index, reading the item as a key–message pair and drawing
 * it as a received or sent message. Received messages get the refresh, copy, sheet and
 * generation-end callbacks. The shared isActiveScrolling flag blocks any scroll they request while
 * the user is scrolling.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * isLastMessage compares the row index with the size of messages, so items and messages must have
 * the same length and order for the last row to be found.
 */
private class ChatListItemContent(
    private val items: List<Any?>,
    private val messages: ImmutableMap<MessageId, AiListMessage>,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val modelName: String,
    private val onRefreshClicked: (MessageId) -> Unit,
    private val scrollToBottom: () -> Unit,
    private val onCopyClicked: (String) -> Unit,
    private val showSheet: (AiListMessage.ReceivedMessage) -> Unit,
    private val onGenerationFinished: (MessageRole, MessageId) -> Unit,
    private val isActiveScrolling: MutableState<Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
    ) {
        // An element that is not a Pair throws ClassCastException here.
        val (itemKey, item) = items[p2] as Pair<MessageId, AiListMessage>
        when (item) {
            is AiListMessage.ReceivedMessage -> ReceivedMessage(
                item, itemKey, p2, modelName, onRefreshClicked, scrollToBottom, onCopyClicked, showSheet,
                isLastMessage = p2 == messages.values.size.minus(1),
                // only the last message may scroll the list, and not while the user is scrolling
                scrollToItem = remember(coroutineScope, listState) {
                    { index: Int, smooth: Boolean ->
                        coroutineScope.launch {
                            // A scroll requested while the user is dragging is dropped, not queued
                            // for later.
                            if (isActiveScrolling.value) return@launch
                            if (smooth) {
                                // With five messages, only row 4 receives this lambda and every
                                // other row gets null; smooth chooses animation over an instant
                                // jump.
                                listState.animateScrollToItem(index)
                            } else listState.scrollToItem(index)
                        }
                    }
                }.takeIf { p2 == messages.values.size.minus(1) },
                onGenerationFinished
            )

            is AiListMessage.SentMessage -> SentMessage(item.message, onCopyClicked)
        }
    }
}
