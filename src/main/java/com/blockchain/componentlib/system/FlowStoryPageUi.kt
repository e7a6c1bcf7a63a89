package com.blockchain.componentlib.system

/**
 * Every field has a default; durationMs defaults to 4000, four seconds.
 */
data class FlowStoryPageUi(
    val title: String? = null,
    val subtitle: String? = null,
    val durationMs: Int = 4000,
    val actionLabel: String? = null,
    val actionUrl: String? = null,
    val mediaUrl: String? = null,
)
