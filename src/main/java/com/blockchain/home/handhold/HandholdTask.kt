/*
 * Holds one serializable handhold task: its state, optional id, display text, icon URL, action and
 * metadata, plus convenience flags derived from that state.
 */
package com.blockchain.home.handhold

import kotlinx.serialization.Serializable

@Serializable
data class HandholdTask(
    val state: HandholdTaskState,
    val id: HandholdTaskId?,
    val title: String?,
    val subtitle: String?,
    val iconUrl: String?,
    val action: String?,
    val metadata: HandholdTaskMetadata? = null
) {
    /**
     * Each flag is computed once at construction, so at most one is true.
     */
    val isCompleted: Boolean = state == HandholdTaskState.COMPLETED
    val isIdle: Boolean = state == HandholdTaskState.IDLE
    val isPending: Boolean = state == HandholdTaskState.PENDING
    val isDisabled: Boolean = state == HandholdTaskState.DISABLED
}
