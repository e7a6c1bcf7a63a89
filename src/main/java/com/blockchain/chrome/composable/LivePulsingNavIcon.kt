/*
 * Draws an animated live-broadcast icon. One infinite transition drives a progress value from 0 to
 * 1 over 1.4 s, and sampleKeyframes turns that progress into arc opacities and a dot opacity and
 * scale, read from flat (time, value) keyframe arrays. The Canvas maps a 24-unit viewport onto the
 * icon size, strokes the outer and inner arc pairs built by liveBroadcastArcs, and draws the
 * center dot scaled about the middle.
 */
package com.blockchain.chrome.composable

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.min

/**
 * Live nav icon: two broadcast arcs and a center dot that pulse in opacity
 * and scale on a 1.4s linear loop. Drawn on a Canvas using a 24-unit viewport.
 */

internal val PredictionsLiveSelectedColor = Color(0xFFDA123E)

/**
 * Flat (time, value) pairs with ascending times, as sampleKeyframes reads them: the dot stays
 * fully opaque until 0.78, then fades to 0.22 by 0.80.
 */
private val LiveDotOpacityKeyframes =
    floatArrayOf(
        0.0f,
        1.0f,
        0.78f,
        1.0f,
        0.80f,
        0.22f,
        1.0f,
        0.22f,
    )

private val LiveDotScaleKeyframes =
    floatArrayOf(
        0.0f,
        1.1f,
        0.78f,
        1.1f,
        0.80f,
        1.0f,
        1.0f,
        1.0f,
    )

/**
 * The small arc holds 0.22 opacity, brightens to full between 0.20 and 0.23, then fades with the
 * dot from 0.78.
 */
private val LiveSmallArcOpacityKeyframes =
    floatArrayOf(
        0.0f,
        0.22f,
        0.20f,
        0.22f,
        0.23f,
        1.0f,
        0.78f,
        1.0f,
        0.80f,
        0.22f,
        1.0f,
        0.22f,
    )

/**
 * The large arc brightens between 0.42 and 0.45, after the small arc, so the light moves outward
 * before everything fades together.
 */
private val LiveLargeArcOpacityKeyframes =
    floatArrayOf(
        0.0f,
        0.22f,
        0.42f,
        0.22f,
        0.45f,
        1.0f,
        0.78f,
        1.0f,
        0.80f,
        0.22f,
        1.0f,
        0.22f,
    )

/** Sample keyframe stops at normalized [0,1] progress, piecewise-linear. */
private fun sampleKeyframes(
    progress: Float,
    stops: FloatArray,
): Float {
    // Needs at least one segment (two pairs) and whole pairs; otherwise it throws
    // IllegalArgumentException.
    require(stops.size >= 4 && stops.size % 2 == 0)
    val p = progress.coerceIn(0f, 1f)
    var lo = 0
    // Advances to the segment whose end time reaches p, stopping at the last segment. For dot
    // opacity at p = 0.79, lo moves to 2 because 0.78 < 0.79, and stops because 0.80 is not below
    // 0.79.
    while (lo + 3 < stops.size && stops[lo + 2] < p) lo += 2
    val t0 = stops[lo]
    val v0 = stops[lo + 1]
    val t1 = stops[lo + 2]
    val v1 = stops[lo + 3]
    val span = t1 - t0
    // A zero-length segment returns its end value instead of dividing by zero.
    if (abs(span) < 0.000001f) return v1
    // Continuing p = 0.79 with t0 = 0.78, v0 = 1.0, t1 = 0.80 and v1 = 0.22 gives u = 0.5, so the
    // result is 0.61.
    val u = ((p - t0) / span).coerceIn(0f, 1f)
    return v0 + (v1 - v0) * u
}

private fun liveBroadcastArcs(
    center: Offset,
    radius: Float,
): Path {
    val arcs = Path()
    val oval = Rect(left = center.x - radius, top = center.y - radius, right = center.x + radius, bottom = center.y + radius)
    // Right arc spans -45..45 degrees, left arc 135..225 degrees.
    arcs.addArc(oval, -45f, 90f)
    arcs.addArc(oval, 135f, 90f)
    return arcs
}

@Composable
fun LivePulsingNavIcon(
    color: Color = PredictionsLiveSelectedColor,
    modifier: Modifier = Modifier,
    iconSize: Dp = 24.dp,
) {
    val transition = rememberInfiniteTransition(label = "liveNavPulse")
    // Restarts at 0 after reaching 1, so the keyframes loop with a jump back to their first
    // values.
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec =
            infiniteRepeatable(
                animation = tween(durationMillis = 1_400, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ),
        label = "liveNavPulseProgress",
    )

    val dotOpacity = sampleKeyframes(progress, LiveDotOpacityKeyframes)
    val dotScale = sampleKeyframes(progress, LiveDotScaleKeyframes)
    val smallArcOpacity = sampleKeyframes(progress, LiveSmallArcOpacityKeyframes)
    val largeArcOpacity = sampleKeyframes(progress, LiveLargeArcOpacityKeyframes)

    Canvas(modifier = modifier.size(iconSize)) {
        val scaleX = size.width / 24f
        val scaleY = size.height / 24f
        // The smaller axis scale keeps circles round and inside a non-square canvas. The outer arc
        // radius of 10 plus half its stroke of 2 reaches 11, which is within the 12-unit
        // half-width.
        val strokeUnit = min(scaleX, scaleY)

        val arcStroke =
            Stroke(
                width = 2f * strokeUnit,
                cap = StrokeCap.Round,
            )
        val center = Offset(x = size.width / 2f, y = size.height / 2f)
        drawPath(
            path = liveBroadcastArcs(center, radius = 10f * strokeUnit),
            color = color.copy(alpha = largeArcOpacity),
            style = arcStroke,
        )
        drawPath(
            path = liveBroadcastArcs(center, radius = 6f * strokeUnit),
            color = color.copy(alpha = smallArcOpacity),
            style = arcStroke,
        )

        // Only the dot is scaled, about the center, so the arcs keep their size.
        withTransform({
            scale(scaleX = dotScale, scaleY = dotScale, pivot = center)
        }) {
            drawCircle(
                color = color.copy(alpha = dotOpacity),
                radius = 2.4f * strokeUnit,
                center = center,
            )
        }
    }
}
