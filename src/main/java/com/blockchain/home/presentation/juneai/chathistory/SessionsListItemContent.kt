/*
 * Renders one row of a chat-session lazy list with tap-to-select, a swipe-revealed delete area and
 * a delete confirmation dialog. Drag state for each row is kept in the shared itemStates map under
 * the session id and is built lazily the first time a row is shown. When a row enters composition
 * it is snapped back to its start position unless its id matches openItemId. Tapping a row toggles
 * selectedSessionId. A confirmed delete hands the session to the delete callback.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import com.blockchain.ChatSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the list data and the shared mutable state, so invoke can be called once per index from a
 * lazy item scope and every row reads and writes the same maps and holders.
 */
@OptIn(ExperimentalFoundationApi::class)
class SessionsListItemContent(
    private val items: List<ChatSession>,
    private val itemStates: SnapshotStateMap<String, AnchoredDraggableState<DragAnchors>>,
    private val resetPositionScope: CoroutineScope,
    private val privateModeEnabled: Boolean,
    private val selectedSessionId: MutableState<String?>,
    private val positionalThresholds: (Float) -> Float,
    private val velocityThreshold: () -> Float,
    private val density: Density,
    private val openItemId: MutableState<String?>,
    private val onSessionSelected: (ChatSession) -> Unit,
    private val delete: (ChatSession) -> Unit
) {

    /**
     * Must run inside composition, and index must be within items or the lookup throws.
     */
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val session = items[index]
        // The same 100.dp sets both the Open anchor distance and the delete area width, so a full
        // swipe exposes exactly the delete area.
        val maxSwipePx = 100.dp
        val isSelectedChat =
            session.id == selectedSessionId.value
        // Remembered per row, so the dialog flag survives recomposition of this item only.
        val showDeleteDialog = remember { mutableStateOf(false) }
        val state = this@SessionsListItemContent.itemStates
        val sessionId = session.id // Create a local reference
        val positionalThreshold: (Float) -> Float = positionalThresholds
        val tween: AnimationSpec<Float> = tween()
        val exponentialDecay = exponentialDecay<Float>()
        val initialValue = DragAnchors.Start

        // Reusing the cached state keeps a row's drag offset across recompositions. On first
        // display, a state starting at Start is created and stored under the session id.
        val itemState = (state[sessionId]
            ?: run {
                val newState = AnchoredDraggableState(
                    initialValue,
                    positionalThreshold,
                    velocityThreshold,
                    tween,
                    exponentialDecay
                )
                val density = density
                // Update anchors immediately when creating a new state
                val newAnchors = DraggableAnchors<DragAnchors> {
                    with(density) {
                        DragAnchors.Start at 0f
                        DragAnchors.Open at (-maxSwipePx.toPx())
                    }
                }
                newState.updateAnchors(newAnchors)
                state[sessionId] = newState
                newState
            }
                )

        val currentState = itemState

        // Add effect to reset position when item is recycled
        LaunchedEffect(Unit) {
            // If this item is not marked as open, reset its position
            if (session.id != openItemId.value && currentState.offset != 0f) {
                // Launched in the shared scope rather than the effect's scope, so the snap can
                // finish even if this row leaves composition.
                resetPositionScope.launch {
                    currentState.snapTo(DragAnchors.Start)
                    itemStates[session.id] = currentState
                }
            }
        }

        scope.ChatHistorySwipeableItem(
            Modifier.fillMaxWidth(),
            if (privateModeEnabled) null else currentState,
            {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Tapping the selected row only clears the selection. Tapping any
                            // other row records it as selected outside private mode and always
                            // calls onSessionSelected.
                            if (isSelectedChat) {
                                selectedSessionId.value = null
                            } else {
                                if (!privateModeEnabled) {
                                    selectedSessionId.value = session.id
                                }
                                onSessionSelected(session)
                            }
                        }
                )
            },
            {
                Box(
                    modifier = Modifier
                        .width(maxSwipePx)
                        .fillMaxHeight()
                        .clickable { showDeleteDialog.value = true }
                )
            },
            maxSwipePx
        )

        // Only the confirm button deletes; dismissing or cancelling just hides the dialog.
        if (showDeleteDialog.value) {
            AlertDialog(
                onDismissRequest = {
                    showDeleteDialog.value = false
                },
                confirmButton = {
                    Button(
                        onClick = {
                            delete(session)
                            showDeleteDialog.value = false
                        }
                    ) {
                        Text("Delete")
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            showDeleteDialog.value = false
                        }
                    ) {
                        Text("Cancel")
                    }
                },
                text = { Text("Delete this chat?") }
            )
        }
    }
}
