/*
 * Shows a footer that counts a balance down from a start amount to an end amount, then optionally
 * swaps it for a closing message with a drawn checkmark. OutflowBalanceFooter owns a play key that
 * turns from 0 to 1 after the first composition, and CountingBalance starts its animation sequence
 * only once that key is non-zero. The sequence runs as one coroutine over six Animatables: the
 * number flies to its end value, squashes and springs back, then the finale fades in over the
 * balance column. Haptic pulses fire at fixed points in this sequence, but never inside the layout
 * inspector or previews.
 */
package com.blockchain.domaincomponents.balanceanimation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.coins
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.HapticService
import com.blockchain.presentation.preview.previewUSD
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.pow

/**
 * @property startMoney Balance shown before/while the flight starts.
 * @property endMoney Final balance, shown after the animation completes and in every recomposition afterwards.
 * @property finaleText Optional message revealed once the counting finishes (e.g. "Your loan is fully repaid").
 * @property showCheckmark Draws a checkmark badge above [finaleText]. Ignored when [finaleText] is null.
 */
@Composable
fun OutflowBalanceFooter(
    image: ImageResource,
    title: String,
    startMoney: Money,
    endMoney: Money,
    finaleText: String? = null,
    showCheckmark: Boolean = false
) {
    // Starts at 0 so the first frame shows the start balance unanimated; the effect below sets it
    // to 1, which is what lets CountingBalance begin playing.
    var playKey by remember { mutableIntStateOf(0) }

    // Keyed on Unit, so this runs once per entry into composition and the count plays once, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        playKey = 1
    }

    CountingBalance(
        image,
        title,
        startMoney,
        endMoney,
        finaleText,
        showCheckmark,
        playKey
    )
}

/**
 * Drives the whole animation from playKey and reads the Animatables during drawing, so each frame
 * reflects their current values without any extra state.
 */
@Composable
private fun CountingBalance(
    image: ImageResource,
    title: String,
    startMoney: Money,
    endMoney: Money,
    finaleText: String?,
    showCheckmark: Boolean,
    playKey: Int
) {
    // All six animations are remembered, so they survive recomposition and are reset only by the
    // snapTo calls when a new play starts.
    val flightProgress = remember { Animatable(0f) }
    val valuePopScale = remember { Animatable(1f) }
    val finaleProgress = remember { Animatable(0f) }
    val finaleHaptic = remember { Animatable(0f) }
    val checkProgress = remember { Animatable(0f) }
    val circleProgress = remember { Animatable(0f) }

    val context = LocalContext.current
    // Inspection mode is true in previews and tooling, where there is no device to vibrate.
    val hapticsEnabled = !LocalInspectionMode.current

    LaunchedEffect(playKey) {
        // A key of 0 means nothing has requested a play yet, so the start value stays on screen.
        if (playKey == 0) {
            return@LaunchedEffect
        }

        // Resetting every value first lets a later key change replay the sequence from a clean
        // state instead of from wherever the last run stopped.
        flightProgress.snapTo(0f)
        valuePopScale.snapTo(1f)
        finaleProgress.snapTo(0f)
        finaleHaptic.snapTo(0f)
        checkProgress.snapTo(0f)
        circleProgress.snapTo(0f)

        if (hapticsEnabled) {
            // Runs beside the 500 ms flight rather than before it. Pulse i falls at 320 *
            // (i/6)^1.7 ms, which is about 15, 49 and 99 ms for i = 1 to 3 and 320 ms for i = 6.
            // The gaps between pulses therefore widen as the number slows.
            launch {
                val flightDurationMs = 320
                val steps = 6
                var lastTime = 0f
                for (i in 1..steps) {
                    val t = flightDurationMs * (i / steps.toFloat()).pow(1.7f)
                    // Only the difference from the previous pulse time is waited, because each
                    // delay is measured from the end of the last one.
                    delay((t - lastTime).toLong())
                    lastTime = t
                    HapticService.animationFeedback(context)
                }
            }
        }

        // Suspends for the full 500 ms, so the pop below starts only after the number has landed.
        flightProgress.animateTo(1f, animationSpec = tween(500, easing = FastOutSlowInEasing))

        // Landing in value
        valuePopScale.animateTo(0.68f, animationSpec = tween(140, easing = FastOutSlowInEasing))
        // Fires at the bottom of the squash, between shrinking to 0.68 and the underdamped spring
        // that bounces back to full size.
        if (hapticsEnabled) HapticService.animationFeedback(context)
        valuePopScale.animateTo(1f, animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f))

        // Without a finale the sequence ends after the pop, and the balance stays visible at full
        // opacity.
        if (finaleText == null) return@LaunchedEffect

        delay(380)

        if (hapticsEnabled) HapticService.animationFeedback(context)

        // The circle and the check are drawn one after the other inside a single child coroutine,
        // while the finale fade below runs alongside them.
        if (showCheckmark) {
            launch {
                circleProgress.animateTo(1f, tween(450, easing = FastOutSlowInEasing))
                checkProgress.animateTo(1f, tween(260, easing = FastOutSlowInEasing))
            }
        }
        // Rises in 120 ms and decays over 650 ms, so the finale text flashes toward the success
        // colour and then settles back to the title colour.
        launch {
            finaleHaptic.animateTo(1f, tween(120))
            finaleHaptic.animateTo(0f, tween(650))
        }
        finaleProgress.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 400f))
    }

    // Interpolates in floats. For example, with 1740.5 to 1285.25 and an eased fraction of 0.5,
    // this gives 1512.875.
    val shownFloat =
        lerp(startMoney.toFloat(), endMoney.toFloat(), easeOutCubic(flightProgress.value))
    // At the end the exact endMoney string is used, so float error from the interpolation can
    // never appear in the final balance.
    val shownValue = if (flightProgress.value >= 1f) {
        endMoney.toStringWithSymbol()
    } else {
        Money.fromMajor(
            endMoney.currency,
            BigDecimal.valueOf(shownFloat.toDouble())
        ).toStringWithSymbol()
    }

    Box(modifier = Modifier.fillMaxWidth()) {
        // Fades out exactly as the finale fades in, because alpha is 1 minus the same progress
        // value.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer { alpha = 1f - finaleProgress.value },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(topSpacing))
            Text(
                text = title,
                color = appColors.body,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.paragraph2
            )
            Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
            Text(
                text = shownValue,
                modifier = Modifier.graphicsLayer {
                    // The pop scales the number about its own centre without changing layout size,
                    // so nothing around it moves.
                    scaleX = valuePopScale.value
                    scaleY = valuePopScale.value
                },
                color = appColors.title,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title2
            )
            Spacer(Modifier.height(bottomSpacing))
        }

        if (finaleText != null) {
            // matchParentSize stacks the finale over the balance column in the same footprint,
            // instead of placing it below.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .graphicsLayer {
                        alpha = finaleProgress.value
                        val scale = lerp(0.6f, 1f, finaleProgress.value)
                        scaleX = scale
                        scaleY = scale
                        // Starts 24 dp lower and rises to its resting place as progress reaches 1,
                        // together with a growth from 60 % to full size.
                        translationY = (1f - finaleProgress.value) * 24.dp.toPx()
                    }
            ) {
                // Bottom-aligned with the same bottomSpacing as the balance column, so the finale
                // settles where the balance text ended.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = bottomSpacing),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (showCheckmark) {
                        val greenFinale = appColors.success
                        Canvas(modifier = Modifier.size(40.dp)) {
                            // draw a circle
                            val stroke = 3.dp.toPx()
                            val cx = size.width / 2f
                            val cy = size.height / 2f
                            // Inset by half the stroke so the 3 dp ring stays inside the 40 dp
                            // canvas.
                            val radius = (size.width / 2f) - stroke / 2f

                            if (circleProgress.value > 0f) {
                                val sweep = 360f * circleProgress.value
                                val rect = 2f * radius
                                // In Compose, angles run clockwise from three o'clock, so the ring
                                // starts at the upper left and closes after a full 360° sweep.
                                drawArc(
                                    color = greenFinale,
                                    startAngle = 225f,
                                    sweepAngle = sweep,
                                    useCenter = false,
                                    topLeft = Offset(cx - radius, cy - radius),
                                    size = Size(rect, rect),
                                    style = Stroke(width = stroke, cap = StrokeCap.Round)
                                )
                            }

                            // checkmark

                            if (checkProgress.value > 0f) {
                                // The tick is sized relative to the radius: it runs from the left
                                // arm down to a point just left of centre, then up to the right
                                // arm.
                                val width = 0.40f * radius
                                val height = 0.27f * radius
                                val corner = 0.03f * radius

                                val check = Path()
                                check.moveTo(cx - width, cy - corner)
                                check.lineTo(cx - 0.12f * radius, cy + height)
                                check.lineTo(cx + width, cy - height)

                                // Measuring the path lets the tick be drawn progressively. At
                                // checkProgress 0.5, only the first half of its total length is
                                // copied into tracedPath.
                                val pathMeasure = PathMeasure().apply { setPath(check, false) }
                                val tracedPath = Path()
                                pathMeasure.getSegment(
                                    startDistance = 0f,
                                    stopDistance = pathMeasure.length * checkProgress.value,
                                    destination = tracedPath,
                                    startWithMoveTo = true
                                )
                                drawPath(
                                    path = tracedPath,
                                    color = greenFinale,
                                    style = Stroke(
                                        width = stroke,
                                        cap = StrokeCap.Round,
                                        join = StrokeJoin.Round
                                    )
                                )
                            }
                        }
                        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
                    }
                    // Blends between the title and success colours by the flash value, so the text
                    // is fully green only at the peak of the 120 ms rise.
                    Text(
                        text = finaleText,
                        color = lerp(appColors.title, appColors.success, finaleHaptic.value),
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.subheading3
                    )
                }
            }
        }
    }
}

/**
 * Shared by both layers, so the finale overlay lines up with the balance column it replaces.
 */
val topSpacing = 120.dp
val bottomSpacing = 30.dp

/**
 * Shows a partial repayment with no finale, so only the count and the pop play.
 */
@Composable
@Preview(showSystemUi = true)
private fun PreviewOutflowBalanceFooter() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.background)
            .padding(AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OutflowBalanceFooter(
            image = Icons.coins,
            title = "Your remaining USDC loan balance",
            startMoney = Money.fromMajor(previewUSD, BigDecimal.valueOf(1740.5)),
            endMoney = Money.fromMajor(previewUSD, BigDecimal.valueOf(1285.25))
        )
    }
}

/**
 * Ends at zero with a finale and a checkmark, which exercises the fade, the ring and the tick
 * drawing.
 */
@Composable
@Preview(showSystemUi = true)
private fun PreviewOutflowBalanceFooterFullyRepaid() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.background)
            .padding(AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OutflowBalanceFooter(
            image = Icons.coins,
            title = "Your remaining USDC loan balance",
            startMoney = Money.fromMajor(previewUSD, BigDecimal.valueOf(1740.5)),
            endMoney = Money.fromMajor(previewUSD, BigDecimal.valueOf(0.0)),
            finaleText = "Your loan is fully repaid",
            showCheckmark = true
        )
    }
}
