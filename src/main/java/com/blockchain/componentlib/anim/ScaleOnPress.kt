/*
 * Shrinks the element to pressedScale while it is pressed and springs it back to full size on
 * release or cancel. A launched effect collects press events from the source and animates a
 * remembered scale, which graphicsLayer applies.
 */
package com.blockchain.componentlib.anim

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.scaleOnPress(
    source: MutableInteractionSource,
    pressedScale: Float = 0.9f,
    dampingRatio: Float = 0.43f,
    stiffness: Float = Spring.StiffnessMediumLow
): Modifier = composed {
    val scale = remember { Animatable(1f) }

    // Keys restart the collector, so a changed source or spring setting takes effect.
    LaunchedEffect(source, pressedScale, dampingRatio, stiffness) {
        val spec = spring<Float>(
            dampingRatio = dampingRatio,
            stiffness = stiffness
        )
        // Each animateTo cancels the running one, so an early release reverses a shrink mid-way;
        // other interactions are ignored.
        source.interactions.collect {
            when (it) {
                is PressInteraction.Press ->
                    scale.animateTo(pressedScale, spec)

                is PressInteraction.Release,
                is PressInteraction.Cancel ->
                    scale.animateTo(1f, spec)
            }
        }
    }

    // Scaling in the layer leaves the layout size unchanged.
    graphicsLayer {
        scaleX = scale.value
        scaleY = scale.value
    }
}
