/*
 * Draws the chat list and a floating action in the same box. The action scrolls to the newest
 * message and raises a click counter that ChatList receives.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun JuneTextBoxContent(
    boxScope: BoxWithConstraintsScope,
    listState: LazyListState,
    messages: ImmutableMap<MessageId, AiListMessage>,
    modelName: String,
    onGenerationFinished: (MessageId, String) -> Unit,
    isAtBottom: State<Boolean>,
    scrollToBottom: Boolean,
    coroutineScope: CoroutineScope
) {
    // Kept across recompositions. It goes up by one on each floating action click and is passed to
    // ChatList as count.
    var count by remember { mutableIntStateOf(0) }

    ChatList(
        boxScope = boxScope,
        listState = listState,
        messages = messages,
        modelName = modelName,
        onGenerationFinished = onGenerationFinished,
        count = count
    )

    FloatingAction(
        boxScope = boxScope,
        visible = isAtBottom.value.not() && !scrollToBottom,
        onClick = remember(coroutineScope, listState, messages) {
            {
                coroutineScope.launch {
                    scrollToLatest(listState, messages)
                }
                // Raised as soon as the scroll is launched, before the scroll finishes.
                count++
            }
        }
    )
}
