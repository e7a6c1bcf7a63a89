/*
 * Renders one chat history row. When it is tapped, its id is stored in the shared
 * selectedSessionId state before the session is passed to the caller's selection callback.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.blockchain.ChatSession

private class SessionItemContent(
    private val session: ChatSession,
    private val isSelected: Boolean,
    private val onSessionSelected: (ChatSession) -> Unit,
    private val selectedSessionId: MutableState<String>
) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        ChatHistoryItem(
            modifier = modifier,
            chatSession = session,
            isSelected = isSelected,
            onSessionSelected = { chatSession ->
                selectedSessionId.value = chatSession.id
                onSessionSelected(chatSession)
            }
        )
    }
}
