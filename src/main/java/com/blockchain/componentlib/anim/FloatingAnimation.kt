/*
 * Drifts content down and back up forever by writing an endlessly reversing tween into the
 * graphics layer's translationY.
 */
package com.blockchain.componentlib.anim

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

@Composable
fun Modifier.floatingAnimation(
    distance: Float = 25f,
    durationMillis: Int = 2500
): Modifier {
    val infiniteTransition = rememberInfiniteTransition("floating image")
    // With the defaults it eases from 0 to 25 px over 2500 ms and then back, a 5000 ms round trip;
    // a negative distance floats upward.
    val translateAnim by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = distance,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = EaseInOut),
            repeatMode = RepeatMode.Reverse
        ),
        label = "floating image"
    )

    // The delegated value is read inside the layer block, so each frame updates only the layer
    // instead of recomposing.
    return graphicsLayer {
        translationY = translateAnim
    }
}
