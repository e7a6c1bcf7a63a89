/*
 * Renders one swipeable chat-history row for a lazy list from its index into items. Each session's
 * drag state is cached in itemStates by session id and created once, with anchors at 0 and at
 * minus the delete width, so dragging left reveals a delete button. A launched effect watches that
 * state: when a row settles open, any other open row is animated closed on resetPositionScope, and
 * openItemIdDelegate records the new one. Tapping the row stores its id as selected and calls
 * onSessionSelected. The delete button opens a confirmation dialog, and delete is called only from
 * its confirm button.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import com.blockchain.ChatSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class JuneChatHistoryItemsDefault4(
    private val items: List<ChatSession>,
    private val itemStates: SnapshotStateMap<String, AnchoredDraggableState<DragAnchors>>,
    private val resetPositionScope: CoroutineScope,
    private val selectedSessionIdDelegate: MutableState<String?>,
    private val positionalThresholds: (Float) -> Float,
    private val velocityThreshold: () -> Float,
    private val density: Density,
    private val openItemIdDelegate: MutableState<String?>,
    private val onSessionSelected: (ChatSession) -> Unit,
    private val delete: (ChatSession) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or this lookup throws.
        val session = items[index]
        val deleteWidth = 100.dp // Width for delete icon
        // Recomputed on every recomposition from the shared id, so a row is highlighted whenever
        // its id matches.
        val isSelected = session.id == selectedSessionIdDelegate.value
        // Dialog visibility belongs to this row and survives its recompositions.
        val showDialog = remember { mutableStateOf(false) }
        // Get or create AnchoredDraggableState for this session
        val dragState = itemStates.getOrPut(session.id) {
            // Because of getOrPut, the state is built only on the first composition for this id;
            // later calls reuse it, which keeps a swiped position.
            AnchoredDraggableState(
                initialValue = DragAnchors.Start,
                positionalThreshold = positionalThresholds,
                velocityThreshold = velocityThreshold,
                snapAnimationSpec = tween(),
                decayAnimationSpec = exponentialDecay()
            ).also { newState ->
                // Only update anchors for new states
                val newAnchors = with(density) {
                    DraggableAnchors {
                        DragAnchors.Start at 0.dp.toPx()
                        // Negative, so the open position lies to the left; at density 2, the 100
                        // dp width gives an End anchor of -200 px.
                        DragAnchors.End at -deleteWidth.toPx()
                    }
                }
                // Anchors are set only here, so a later density change does not update an existing
                // state.
                newState.updateAnchors(newAnchors)
            }
        }
        // Keeps a single item swiped open at a time
        LaunchedEffect(Unit) {
            snapshotFlow { dragState.currentValue }.collect { value ->
                if (value == DragAnchors.End) {
                    // Another open row is closed, but reopening this same row is skipped; the
                    // close runs on the external scope rather than inside this effect.
                    openItemIdDelegate.value?.takeIf { it != session.id }?.let { previousId ->
                        itemStates[previousId]?.let { previousState ->
                            resetPositionScope.launch { previousState.animateTo(DragAnchors.Start) }
                        }
                    }
                    // This id is not cleared when the row returns to Start, so it may name a row
                    // that is already closed.
                    openItemIdDelegate.value = session.id
                }
            }
        }
        // The arguments are positional: modifier, drag state, row content, revealed action, and
        // the same deleteWidth used for the End anchor.
        scope.ChatHistorySwipeableItem(
            Modifier.fillMaxWidth(),
            dragState,
            {
                // The click first writes the shared selected id, which recomposes the rows so
                // isSelected follows, and then notifies the caller.
                ChatHistoryItem(
                    session = session,
                    isSelected = isSelected,
                    onClick = {
                        selectedSessionIdDelegate.value = session.id
                        onSessionSelected(session)
                    }
                )
            },
            {
                // This button only opens the confirmation; nothing is removed here.
                IconButton(onClick = { showDialog.value = true }) {
                    Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
                }
            },
            deleteWidth
        )
        // Dismissing the dialog, Cancel and Delete all hide it, but only Delete calls
        // delete(session).
        if (showDialog.value) {
            // Remembered so the same dismiss lambda instance is reused across recompositions.
            val function: () -> Unit = remember { { showDialog.value = false } }
            AlertDialog(
                onDismissRequest = function,
                confirmButton = {
                    TextButton(
                        onClick = {
                            delete(session)
                            showDialog.value = false
                        }
                    ) {
                        Text(text = "Delete")
                    }
                },
                dismissButton = {
                    TextButton(onClick = remember { { showDialog.value = false } }) {
                        Text(text = "Cancel")
                    }
                },
                text = { Text(text = "Delete this chat?") }
            )
        }
    }
}
