/*
 * Closes other swiped-open chat items when this one opens: it watches this item's anchor and, once
 * it leaves Start, animates the other open items back to Start and records this item's id in
 * openItemId.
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

private suspend fun resetOtherItemPositions(
    state: AnchoredDraggableState<DragAnchors>,
    session: ChatSession,
    itemStates: SnapshotStateMap<String, AnchoredDraggableState<DragAnchors>>,
    openItemId: MutableState<String?>,
    resetPositionScope: CoroutineScope
) {
    // snapshotFlow emits each new currentValue, and collect suspends until cancelled, so this
    // function never returns by itself.
    snapshotFlow { state.currentValue }.collect { newPosition ->
        if (newPosition != DragAnchors.Start) {
            // Close any other item that is still swiped open
            if (openItemId.value != null && openItemId.value != session.id) {
                itemStates
                    .filter { it.key != session.id }
                    .filter { it.value.currentValue != DragAnchors.Start }
                    .values
                    .forEach { itemState ->
                        resetPositionScope.launch {
                            // Each item closes in its own coroutine, so the items animate in
                            // parallel and the collector is not suspended.
                            itemState.animateTo(DragAnchors.Start)
                        }
                    }
            }
            // Set even when no other item was open, so the next item that opens can close this
            // one.
            openItemId.value = session.id
        }
    }
}
