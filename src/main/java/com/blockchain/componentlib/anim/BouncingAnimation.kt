/*
 * Makes content hop upward in bursts. A fast endless bounce offset is multiplied by a slow 0-to-1
 * spring factor, which a coroutine switches on a timer, and the product goes to the translationY
 * of a graphics layer; the modifier only wraps the block built by bouncingAnimationScope.
 */
package com.blockchain.componentlib.anim

import androidx.compose.animation.core.EaseOutBounce
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import kotlinx.coroutines.delay

@Composable
fun Modifier.bouncingAnimation(
    animationDuration: Long = 2000,
    pauseDuration: Long = 3000
): Modifier =
    composed {
        graphicsLayer(bouncingAnimationScope(animationDuration, pauseDuration))
    }

@Composable
fun bouncingAnimationScope(
    animationDuration: Long = 2000,
    pauseDuration: Long = 3000
): (GraphicsLayerScope) -> Unit {
    // The effect flips this before its first delay, so each cycle opens with a pauseDuration rest
    // (3000 ms by default) and then animationDuration of bouncing (2000 ms).
    var isAnimating by remember { mutableStateOf(true) }

    // Keyed on Unit, so the loop never restarts and keeps the durations from its first run until
    // it leaves composition.
    LaunchedEffect(Unit) {
        while (true) {
            isAnimating = !isAnimating

            delay(if (isAnimating) animationDuration else pauseDuration)
        }
    }

    // The very low stiffness fades the bounce in and out gradually rather than cutting it.
    val animatedDampingState =
        animateFloatAsState(
            targetValue = if (isAnimating) 1f else 0f,
            animationSpec = spring(
                dampingRatio = Spring.DampingRatioLowBouncy,
                stiffness = Spring.StiffnessVeryLow
            )
        )
    val infiniteTransition = rememberInfiniteTransition()
    // Swings between 0 and -6 px in 200 ms each way; negative is upward.
    val bounceAnimState: State<Float> = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = -6f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 200,
                easing = EaseOutBounce
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "bounceOffset"
    )

    // The states are read inside the lambda at layer time, so only the layer updates; for example,
    // offset -6 times factor 0.5 gives -3, and factor 0 holds the content still.
    return remember(bounceAnimState, animatedDampingState) {
        { scope ->
            scope.translationY =
                bounceAnimState.value * animatedDampingState.value
        }
    }
}
