package com.blockchain.predictions.presentation.eventview

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Tracks a press/drag on the chart and publishes its horizontal fraction into [scrubFraction],
 * clearing it (null) when the press ends. The fraction is measured against the chart width minus
 * [CHART_LIVE_RIPPLE_RADIUS] and each tracked move is consumed.
 */
internal suspend fun AwaitPointerEventScope.trackScrub(scrubFraction: MutableState<Float?>) {
    // At least 1 keeps the divisor positive on narrow charts; e.g. 300px wide, 12px radius gives
    // 288.
    val drawable = (size.width - CHART_LIVE_RIPPLE_RADIUS.toPx()).coerceAtLeast(1f)
    val down = awaitFirstDown(requireUnconsumed = false)
    scrubFraction.value = (down.position.x / drawable).coerceIn(0f, 1f)
    var event = awaitPointerEvent()
    while (true) {
        val change = event.changes.firstOrNull { it.id == down.id }
        // Only the first pointer is followed; releasing or losing it ends the scrub.
        if (change == null || !change.pressed) break
        scrubFraction.value = (change.position.x / drawable).coerceIn(0f, 1f)
        change.consume()
        event = awaitPointerEvent()
    }
    // Null signals no scrub in progress.
    scrubFraction.value = null
}
