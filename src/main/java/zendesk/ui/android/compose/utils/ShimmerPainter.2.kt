/*
 * Returns a ShimmerPainter that is remembered per color pair and receives the current value of an
 * endlessly repeating linear 0-to-1 animation. Reading the animated offset here makes this
 * composable recompose on every frame, and each recomposition pushes the new value into the same
 * painter instance.
 */
package zendesk.ui.android.compose.utils

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

@Composable
fun rememberShimmerPainter(
    baseColor: Color = Color.LightGray,
    highlightColor: Color = Color.White,
    durationMillis: Int = 1500
): Painter {
    val transition = rememberInfiniteTransition(label = "shimmer")

    val offset by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis, easing = LinearEasing)
        ),
        label = "shimmerOffset"
    )

    // Keyed only on the two colors, so changing durationMillis keeps the existing painter while a
    // color change replaces it.
    val painter = remember(baseColor, highlightColor) {
        ShimmerPainter(baseColor, highlightColor)
    }

    painter.offset = offset
    return painter
}
