/*
 * Closes other swiped-open chat history rows when one row is swiped open. Each row's drag state is
 * watched. When that row settles on any anchor other than Start, every other row not at Start
 * animates back to Start, and the row's id is stored in openItemId.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.blockchain.ChatSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun observeOpenItemSwipe(
    state: AnchoredDraggableState<DragAnchors>,
    session: ChatSession,
    itemStates: SnapshotStateMap<String, AnchoredDraggableState<DragAnchors>>,
    openItemId: MutableState<String?>,
    resetPositionScope: CoroutineScope
) {
    // The collect call suspends for as long as the calling coroutine runs, and reacts each time
    // the row's settled anchor changes.
    snapshotFlow { state.currentValue }.collect { anchor ->
        if (anchor != DragAnchors.Start) {
            // Resetting is skipped when no row is recorded as open, or when the open row is this
            // one, for example when it settles again on the same anchor.
            if (openItemId.value != null && openItemId.value != session.id) {
                itemStates.filterKeys { otherSessionId ->
                    // filter the ones that are not the current item
                    otherSessionId != session.id
                }.filterValues { otherItemState ->
                    // filter only keep the ones that are not Start
                    otherItemState.currentValue != DragAnchors.Start
                }.values.forEach { anotherItemState ->
                    resetPositionScope.launch {
                        // Each reset runs in its own coroutine on resetPositionScope, so this
                        // collector never waits for an animation to finish.
                        anotherItemState.animateTo(DragAnchors.Start)
                    }
                }
            }
            openItemId.value = session.id
        }
    }
}
