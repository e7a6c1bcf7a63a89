/*
 * Holds one serializable handhold task with optional display fields, plus boolean flags derived
 * from its state.
 */
package com.blockchain.home.handhold

import kotlinx.serialization.Serializable

@Serializable
data class DynamicHandholdTask(
    val state: HandholdTaskState,
    val id: DynamicHandholdTaskId?,
    val title: String?,
    val subtitle: String?,
    val iconUrl: String?,
    val action: String?,
    val metadata: HandholdTaskMetadata? = null,
) {

    /**
     * Each flag is computed once from state at construction, so at most one of the four is true.
     */
    val isCompleted: Boolean = state == HandholdTaskState.COMPLETED
    val isIdle: Boolean = state == HandholdTaskState.IDLE
    val isPending: Boolean = state == HandholdTaskState.PENDING
    val isDisabled: Boolean = state == HandholdTaskState.DISABLED
}
