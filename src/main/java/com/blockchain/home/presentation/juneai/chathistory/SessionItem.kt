package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.blockchain.ChatSession

/**
 * One session of the history: a tap reopens it, a swipe to the start uncovers its delete button.
 * While searching the row does not swipe.
 */
@Composable
internal fun LazyItemScope.SessionItem(
    session: ChatSession,
    isSearching: Boolean,
    onSessionSelected: (ChatSession) -> Unit,
    onDeleteSession: (ChatSession) -> Unit,
) {
    val deleteWidth = 100.dp
    val deleteWidthPx = with(LocalDensity.current) { deleteWidth.toPx() }
    val state = remember(session.id, deleteWidthPx) {
        AnchoredDraggableState(
            initialValue = DragAnchors.Start,
            anchors = DraggableAnchors {
                DragAnchors.Start at 0f
                DragAnchors.End at -deleteWidthPx
            }
        )
    }
    ChatHistorySwipeableItem(
        modifier = Modifier,
        state = state.takeUnless { isSearching },
        firstContent = { modifier ->
            ChatHistoryItem(
                modifier = modifier,
                item = session,
                selected = state.currentValue == DragAnchors.End,
                alpha = 1f,
                onClick = onSessionSelected
            )
        },
        secondContent = { modifier ->
            ChatHistoryItemDelete(modifier.width(deleteWidth)) { onDeleteSession(session) }
        },
        secondContentOffset = deleteWidth
    )
}
