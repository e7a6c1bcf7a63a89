package com.blockchain.componentlib.swipeable

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

/** Where a swipeable card is dragged to; a disabled card takes no drags. */
class SwipeableState {
    var enabled by mutableStateOf(true)
    internal val offsetX = Animatable(0f)
    internal val offsetY = Animatable(0f)
}

@Composable
fun rememberSwipeableState(): SwipeableState = remember { SwipeableState() }

/** A drag past this share of the card's width throws the card away. */
private const val DISMISS_FRACTION = 0.3f

/**
 * A card the user drags around and throws away sideways. Released past a third of its width it
 * flies off ([onSettled] with true, then [onDismissed]) and comes back for the next card; released
 * before that it springs back ([onSettled] with false).
 */
fun Modifier.swipeable(
    state: SwipeableState,
    onSettled: (isDismissed: Boolean) -> Unit = {},
    onDragStart: () -> Unit = {},
    onDismissed: () -> Unit
): Modifier = composed {
    val scope = rememberCoroutineScope()
    this
        .graphicsLayer {
            translationX = state.offsetX.value
            translationY = state.offsetY.value
            rotationZ = state.offsetX.value / 40f
        }
        .pointerInput(state.enabled) {
            if (!state.enabled) return@pointerInput
            val width = size.width.toFloat()
            detectDragGestures(
                onDragStart = { onDragStart() },
                onDragEnd = {
                    val dismissed = state.offsetX.value.absoluteValue > width * DISMISS_FRACTION
                    onSettled(dismissed)
                    scope.launch {
                        if (dismissed) {
                            val direction = if (state.offsetX.value > 0) 1 else -1
                            state.offsetX.animateTo(direction * width * 1.5f)
                            onDismissed()
                            state.offsetX.snapTo(0f)
                            state.offsetY.snapTo(0f)
                        } else {
                            launch { state.offsetX.animateTo(0f) }
                            state.offsetY.animateTo(0f)
                        }
                    }
                },
                onDragCancel = {
                    onSettled(false)
                    scope.launch {
                        launch { state.offsetX.animateTo(0f) }
                        state.offsetY.animateTo(0f)
                    }
                }
            ) { change, dragAmount ->
                change.consume()
                scope.launch {
                    state.offsetX.snapTo(state.offsetX.value + dragAmount.x)
                    state.offsetY.snapTo(state.offsetY.value + dragAmount.y)
                }
            }
        }
}
