/*
 * Draws a pulsing loader of three centred circles in the primary colour. Each circle grows from
 * minPulseSize to maxPulseSize dp while fading from alpha 0.4 to 0, and the circles start 400 ms
 * apart. A LaunchedEffect loop writes six remembered state values, and the Box tree reads them, so
 * each write recomposes the circles. Each cycle waits for all three circles to finish, then resets
 * every state before the next cycle starts.
 */
package com.blockchain.componentlib.navigation

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

@Composable
fun PulseLoading(
    modifier: Modifier = Modifier,
    durationMillis: Int = 2000,
    maxPulseSize: Float = 104f,
    minPulseSize: Float = 32f
) {
    // Ease-in-out curve, so the size and the fade both start and end slowly.
    val easing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

    // The start values are captured once by remember without a key. A later change to minPulseSize
    // does not reset these states.
    val firstCircleSize = remember { mutableStateOf(minPulseSize) }
    val firstCircleAlpha = remember { mutableStateOf(0.4f) }
    val secondCircleSize = remember { mutableStateOf(minPulseSize) }
    val secondCircleAlpha = remember { mutableStateOf(0.4f) }
    val thirdCircleSize = remember { mutableStateOf(minPulseSize) }
    val thirdCircleAlpha = remember { mutableStateOf(0.4f) }

    // animate steps the value from `from` to `to` over a tween and passes (value, velocity) to
    // onValue on each frame. Every caller ignores the velocity.
    suspend fun animateCircleSize(
        from: Float,
        to: Float,
        durationMillis: Int,
        easing: CubicBezierEasing,
        onValue: (Float, Float) -> Unit
    ) {
        animate(
            initialValue = from,
            targetValue = to,
            animationSpec = tween(durationMillis, easing = easing),
            block = onValue
        )
    }

    // Fades a circle from the given alpha down to fully transparent
    suspend fun animateCircleAlpha(
        from: Float,
        durationMillis: Int,
        easing: CubicBezierEasing,
        onValue: (Float, Float) -> Unit
    ) {
        animate(
            initialValue = from,
            targetValue = 0f,
            animationSpec = tween(durationMillis, easing = easing),
            block = onValue
        )
    }

    // The Unit key starts this coroutine once per entry into composition and cancels it on exit.
    // The loop only ends by that cancellation, and it uses the durationMillis and size arguments
    // from its first launch.
    LaunchedEffect(Unit) {
        while (true) {
            // Each outer job runs its own size and alpha children in parallel. joinAll on the
            // parents also waits for those children. With the defaults, the third circle ends at
            // 800 + 2000 = 2800 ms, so one cycle lasts durationMillis + 800 ms.
            listOf(
                launch {
                    launch {
                        animateCircleSize(
                            from = minPulseSize,
                            to = maxPulseSize,
                            durationMillis,
                            easing
                        ) { value, _ ->
                            firstCircleSize.value = value
                        }
                    }
                    launch {
                        animateCircleAlpha(
                            from = 0.4f,
                            durationMillis,
                            easing = easing
                        ) { value, _ ->
                            firstCircleAlpha.value = value
                        }
                    }
                },
                launch {
                    // Until this delay ends, the second circle stays at its reset values, min size
                    // and alpha 0.4.
                    delay(400)
                    launch {
                        animateCircleSize(
                            from = minPulseSize,
                            to = maxPulseSize,
                            durationMillis,
                            easing = easing
                        ) { value, _ ->
                            secondCircleSize.value = value
                        }
                    }
                    launch {
                        animateCircleAlpha(
                            from = 0.4f,
                            durationMillis,
                            easing = easing
                        ) { value, _ ->
                            secondCircleAlpha.value = value
                        }
                    }
                },
                launch {
                    // The 800 ms start puts the third circle one 400 ms step behind the second.
                    delay(800)
                    launch {
                        animateCircleSize(
                            from = minPulseSize,
                            to = maxPulseSize,
                            durationMillis,
                            easing = easing
                        ) { value, _ ->
                            thirdCircleSize.value = value
                        }
                    }
                    launch {
                        animateCircleAlpha(
                            from = 0.4f,
                            durationMillis,
                            easing = easing
                        ) { value, _ ->
                            thirdCircleAlpha.value = value
                        }
                    }
                }
            ).joinAll()

            // Reset animations at the end of each cycle
            firstCircleSize.value = minPulseSize
            // Each circle ends a cycle fully transparent. These resets make all three visible
            // again at min size before the next pass, and they hold that look while the later
            // circles wait out their delays.
            firstCircleAlpha.value = 0.4f
            secondCircleSize.value = minPulseSize
            secondCircleAlpha.value = 0.4f
            thirdCircleSize.value = minPulseSize
            thirdCircleAlpha.value = 0.4f
        }
    }

    // The caller's modifier sets the outer bounds. The circles grow to maxPulseSize dp inside it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(firstCircleSize.value.dp)
                .alpha(firstCircleAlpha.value)
                .background(AppColors.primary, CircleShape)
                .align(Alignment.Center)
        )

        Box(
            modifier = Modifier
                .size(secondCircleSize.value.dp)
                .alpha(secondCircleAlpha.value)
                .background(AppColors.primary, CircleShape)
                .align(Alignment.Center)
        )

        // This circle is drawn last, so it sits on top.
        Box(
            modifier = Modifier
                .size(thirdCircleSize.value.dp)
                .alpha(thirdCircleAlpha.value)
                .background(AppColors.primary, CircleShape)
                .align(Alignment.Center)
        )
    }
}
