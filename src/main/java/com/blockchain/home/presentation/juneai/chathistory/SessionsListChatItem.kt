/*
 * Shows one chat history row, storing a tapped session's id in the shared selectedSessionId state
 * before passing the session to onSessionSelected; in private mode the row is dimmed to 0.4 alpha
 * and gets no click handler.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.blockchain.ChatSession

@Suppress("FunctionName")
@Composable
private fun SessionsListChatItem(
    innerModifier: Modifier,
    isSelected: Boolean,
    privateModeEnabled: Boolean,
    onSessionSelected: (ChatSession) -> Unit,
    session: ChatSession,
    selectedSessionId: MutableState<String?>
) {
    // Selection is not shown in private mode; there isSelected is ignored.
    val isSessionSelected = isSelected && !privateModeEnabled
    val alpha = if (privateModeEnabled) 0.4f else 1f
    // Rebuilt only when onSessionSelected changes, not on every recomposition.
    val onSessionClicked: (ChatSession) -> Unit = remember(onSessionSelected) {
        {
            // The id is stored before the callback runs, so the callback already sees the new
            // selection.
            selectedSessionId.value = it.id
            onSessionSelected.invoke(it)
        }
    }
    val onSelected: ((ChatSession) -> Unit)? = if (privateModeEnabled) {
        null
    } else {
        onSessionClicked
    }

    ChatHistoryItem(
        modifier = innerModifier,
        session = session,
        isSelected = isSessionSelected,
        alpha = alpha,
        onClick = onSelected
    )
}
