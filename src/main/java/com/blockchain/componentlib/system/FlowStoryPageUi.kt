/*
 * Holds one story page's optional texts, link and media, plus how long the page is shown in
 * milliseconds.
 */
package com.blockchain.componentlib.system

data class FlowStoryPageUi(
    val title: String? = null,
    val subtitle: String? = null,
    val durationMs: Int = 4000,
    val actionLabel: String? = null,
    val actionUrl: String? = null,
    val mediaUrl: String? = null,
)

fun FlowStoryPageUi.effectiveDurationMs(): Int = if (durationMs > 0) durationMs else 4000

/**
 * An index past the end, such as index 3 of a three-page list, or a page whose durationMs is 0
 * both give 4000.
 */
fun storyPageDurationMs(pages: List<FlowStoryPageUi>, index: Int): Int =
    pages.getOrNull(index)?.effectiveDurationMs() ?: 4000
