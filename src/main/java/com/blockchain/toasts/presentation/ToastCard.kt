/*
 * Renders a toast as a rounded card with an optional animated icon, a title and an optional
 * message, and calls onSwipe on a tap or on an upward drag past a threshold. ToastCard chooses how
 * the icon is drawn: a LOADING preset goes to ToastLoadingIcon, which runs three ToastLoadingDot
 * bubbles from one infinite transition with staggered start offsets, and every other preset goes
 * to staticImage. The onSwipeUp modifier keeps its drag state inside its pointerInput block, so
 * onSwipe fires at most once per drag. The previews at the end show each preset with and without a
 * message, with no icon, and with a long title.
 */
package com.blockchain.toasts.presentation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.toasts.domain.Icon
import com.blockchain.toasts.domain.PresetIcon
import com.blockchain.toasts.domain.Severity
import com.blockchain.toasts.domain.Toast

/**
 * The same onSwipe callback is wired to both the tap and the upward drag, so a caller cannot tell
 * which gesture dismissed the toast.
 */
@Composable
fun ToastCard(
    modifier: Modifier = Modifier,
    toast: Toast,
    onSwipe: () -> Unit = {},
) {
    // LocalDensity is read here because onSwipeUp is not composable and needs the density to turn
    // its dp threshold into pixels.
    val localDensity = LocalDensity.current

    // The first padding sits outside the background, which insets the card from the screen edges
    // and leaves that margin outside the gesture and click area. The second padding sits inside,
    // between the card edge and its content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .background(
                color = AppTheme.colors.toastBackground,
                shape = AppTheme.shapes.large,
            )
            .onSwipeUp(onSwipe = onSwipe, localDensity = localDensity)
            .clickableNoEffect(onClick = onSwipe)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.verySmallSpacing,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon.None becomes null, so neither the icon slot nor its spacer is laid out and the text
        // starts at the card's inner padding.
        val icon = toast.icon.takeIf { it != Icon.None }
        if (icon != null) {
            // When the toast's icon changes, for example from LOADING to SUCCESS, the new icon
            // fades and scales in on a spring while the old one fades out. A damping ratio of 0.5
            // lets the scale overshoot, and clip = false on both SizeTransform and graphicsLayer
            // keeps that overshoot from being cut off at the slot bounds.
            AnimatedContent(
                targetState = icon,
                transitionSpec = {
                    val spec = spring<Float>(dampingRatio = 0.5f, stiffness = 2250f)
                    (fadeIn(spec) + scaleIn(spec)).togetherWith(
                        fadeOut(spec),
                    ).using(
                        SizeTransform(clip = false),
                    )
                },
                modifier = Modifier.graphicsLayer { clip = false },
                label = "ToastIconTransition",
            ) { targetIcon ->
                when (targetIcon) {
                    Icon.None -> Unit
                    is Icon.Preset -> when (targetIcon.preset) {
                        // LOADING has to be handled here, because staticImage returns
                        // ImageResource.None for it and the icon would otherwise draw nothing.
                        PresetIcon.LOADING -> ToastLoadingIcon()
                        else -> Image(staticImage(targetIcon))
                    }
                }
            }

            // The spacer is inside the icon check, so a toast with no icon has no gap before its
            // title.
            SmallSpacer()
        }

        // The 4.5dp spacing only shows when a message is present. With a title alone the column
        // holds one child, and the Row centres it vertically.
        Column(
            verticalArrangement = Arrangement.spacedBy(4.5.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = toast.title,
                style = AppTheme.typography.paragraph3,
                color = AppTheme.colors.toastTitle,
            )
            // A null message adds no second Text.
            toast.message?.let { bodyText ->
                Text(
                    text = bodyText,
                    style = AppTheme.typography.caption2,
                    color = AppTheme.colors.toastSubtitle,
                )
            }
        }
    }
}

/**
 * Draws three dots inside a 32dp circle. Each dot's value runs from 0 to 1 in 300ms and back, so
 * one full cycle takes 600ms. The start offsets of 0, 100 and 200ms make the dots rise one after
 * another as a wave.
 */
@Composable
internal fun ToastLoadingIcon() {
    // dotSize is the size of the outer circle.
    val dotSize = 32.dp
    val dotSpacing = 4.dp
    // dotPadding is passed to each dot as its size, and dotSpacing is its maximum upward lift.
    val dotPadding = 4.dp

    // All three animations share one transition, so their clocks, and the 100ms gaps between their
    // offsets, stay in step.
    val transition = rememberInfiniteTransition(label = "toastLoading")
    val slideIn = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(300), RepeatMode.Reverse, StartOffset(0)),
        label = "dot0",
    )
    val slideIn2 = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(300), RepeatMode.Reverse, StartOffset(100)),
        label = "dot1",
    )
    val slideIn3 = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(300), RepeatMode.Reverse, StartOffset(200)),
        label = "dot2",
    )

    Box(
        modifier = Modifier
            .size(dotSize)
            .background(
                color = AppTheme.colors.toastLoadingBackground,
                shape = CircleShape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // With three 4dp dots and two 2dp gaps the row is 16dp wide, which leaves it centred with
        // 8dp free on each side of the 32dp circle.
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Reading .value during composition makes this icon recompose on every animation
            // frame.
            ToastLoadingDot(
                progress = slideIn.value,
                size = dotPadding,
                spacing = dotSpacing,
                color = AppTheme.colors.title,
            )
            ToastLoadingDot(
                progress = slideIn2.value,
                size = dotPadding,
                spacing = dotSpacing,
                color = AppTheme.colors.title,
            )
            ToastLoadingDot(
                progress = slideIn3.value,
                size = dotPadding,
                spacing = dotSpacing,
                color = AppTheme.colors.title,
            )
        }
    }
}

/**
 * Maps an icon to a static ImageResource. Icon.None and LOADING both map to ImageResource.None,
 * because loading is drawn by ToastLoadingIcon. SUCCESS gives a check tinted with the success
 * colour at 32dp. ERROR gives a white glyph over the error background colour.
 */
@Composable
internal fun staticImage(icon: Icon): ImageResource = when (icon) {
    Icon.None -> ImageResource.None
    is Icon.Preset -> when (icon.preset) {
        PresetIcon.LOADING -> ImageResource.None
        PresetIcon.SUCCESS -> Icons.Filled.Check
            .withTint(AppColors.toastSuccessBackground)
            .withSize(32.dp)
        PresetIcon.ERROR -> Icons.Filled.Error
            .withTint(Color.White)
            .withBackground(AppColors.toastErrorBackground, 22.dp, 32.dp)
    }
}

// Invokes onSwipe once per drag when the accumulated upward drag reaches the threshold.
fun Modifier.onSwipeUp(
    onSwipe: () -> Unit,
    localDensity: Density,
): Modifier {
    // The 17dp threshold becomes 34px at density 2.0. Using it as the pointerInput key restarts
    // the block with fresh state whenever the density changes.
    val swipeThresholdPx = with(localDensity) { 17.dp.toPx() }
    return this.pointerInput(swipeThresholdPx) {
        // These values live inside the pointerInput coroutine and are shared by every drag it
        // handles. Only onDragEnd resets them for the next gesture.
        var dragAccumulated = 0f
        var swipeTriggered = false
        detectVerticalDragGestures(
            onDragEnd = {
                dragAccumulated = 0f
                swipeTriggered = false
            },
            onVerticalDrag = { change, delta ->
                change.consume()
                if (delta < 0) {
                    // Only upward movement, which has a negative delta, is added, and downward
                    // movement never subtracts. At a 34px threshold, deltas of -10, +5 and -25
                    // give totals of 10, 10 and 35, so the swipe fires on the third.
                    dragAccumulated += -delta
                    if (!swipeTriggered && dragAccumulated >= swipeThresholdPx) {
                        // The flag is set before onSwipe runs, so further upward movement in the
                        // same drag cannot call it again.
                        swipeTriggered = true
                        onSwipe()
                    }
                }
            },
        )
    }
}

@Composable
private fun ToastLoadingDot(
    progress: Float,
    size: Dp,
    spacing: Dp,
    color: Color,
) {
    // At progress 1 with 4dp spacing, offsetY is -4dp, which lifts the dot 4dp. At progress 0 the
    // dot sits at rest.
    val offsetY = -progress * spacing
    // The lambda form of offset is applied at placement time, so per-frame changes move the dot.
    // The scale grows from 0.85 at rest to 1.0 at the top of the bounce.
    Box(
        modifier = Modifier
            .offset { IntOffset(x = 0, y = offsetY.roundToPx()) }
            .scale(scale = 0.85f + (0.15f * progress))
            .size(size)
            .clip(CircleShape)
            .background(
                color = color.copy(alpha = 0.9f),
            ),
    )
}

/**
 * Success preset with a message, showing both text lines beside the check icon.
 */
@Preview
@Composable
private fun PreviewToastCard_Success() {
    ToastCard(
        toast = Toast(
            title = "Position closed successfully",
            message = "Your position has been closed at market price.",
            icon = Icon.Preset(PresetIcon.SUCCESS),
            severity = Severity.SUCCESS,
        ),
        onSwipe = {},
    )
}

/**
 * Same as the success preview without a message, so only the title sits beside the icon.
 */
@Preview
@Composable
private fun PreviewToastCard_SuccessDark() {
    ToastCard(
        toast = Toast(
            title = "Position closed successfully",
            icon = Icon.Preset(PresetIcon.SUCCESS),
            severity = Severity.SUCCESS,
        ),
        onSwipe = {},
    )
}

@Preview
@Composable
private fun PreviewToastCard_Error() {
    ToastCard(
        toast = Toast(
            title = "Transaction failed. Try again.",
            message = "Please check your connection and try again.",
            icon = Icon.Preset(PresetIcon.ERROR),
            severity = Severity.ERROR,
        ),
        onSwipe = {},
    )
}

@Preview
@Composable
private fun PreviewToastCard_ErrorDark() {
    ToastCard(
        toast = Toast(
            title = "Transaction failed. Try again.",
            icon = Icon.Preset(PresetIcon.ERROR),
            severity = Severity.ERROR,
        ),
        onSwipe = {},
    )
}

/**
 * The loading preview shows the animated dot icon in place of a static image.
 */
@Preview
@Composable
private fun PreviewToastCard_Loading() {
    ToastCard(
        toast = Toast(
            title = "Processing your order...",
            message = "This may take a few moments.",
            icon = Icon.Preset(PresetIcon.LOADING),
            severity = Severity.INFO,
        ),
        onSwipe = {},
    )
}

@Preview
@Composable
private fun PreviewToastCard_LoadingDark() {
    ToastCard(
        toast = Toast(
            title = "Processing your order...",
            icon = Icon.Preset(PresetIcon.LOADING),
            severity = Severity.INFO,
        ),
        onSwipe = {},
    )
}

/**
 * With Icon.None there is no icon slot and no spacer, so the title starts at the card's inner
 * padding.
 */
@Preview
@Composable
private fun PreviewToastCard_NoIcon() {
    ToastCard(
        toast = Toast(
            title = "Your deposit is being processed",
            icon = Icon.None,
            severity = Severity.INFO,
        ),
        onSwipe = {},
    )
}

@Preview
@Composable
private fun PreviewToastCard_NoIconDark() {
    ToastCard(
        toast = Toast(
            title = "Your deposit is being processed",
            icon = Icon.None,
            severity = Severity.INFO,
        ),
        onSwipe = {},
    )
}

/**
 * A title this long wraps onto several lines, and the card's height grows past its 64dp minimum.
 */
@Preview
@Composable
private fun PreviewToastCard_LongTitle() {
    ToastCard(
        toast = Toast(
            title = "Your withdrawal has been submitted and is now pending approval",
            icon = Icon.Preset(PresetIcon.SUCCESS),
            severity = Severity.SUCCESS,
        ),
        onSwipe = {},
    )
}

@Preview
@Composable
private fun PreviewToastCard_LongTitleDark() {
    ToastCard(
        toast = Toast(
            title = "Your withdrawal has been submitted and is now pending approval",
            icon = Icon.Preset(PresetIcon.SUCCESS),
            severity = Severity.SUCCESS,
        ),
        onSwipe = {},
    )
}
