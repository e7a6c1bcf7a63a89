/*
 * Draws the animated illustrations for the lending intro story pages: a spinning, pulsing orb, a
 * rate label that animates from the default rate to the preferential rate, and a grid of pieces
 * that scatter with device motion. Each composable resets its animation state whenever isActive
 * changes and runs its animations only while active, so a page restarts cleanly each time it
 * becomes visible. The shatter page pairs sensor listeners, registered in a DisposableEffect, with
 * a per-frame loop that ticks a shared ShatterMotionState, starts its intro demo and fires haptics
 * for the events each tick returns.
 */
package com.blockchain.lending.presentation.dashboard.intro

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.ConfigurationCompat
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.lending.PrincipalRates
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun AccountLtvIllustration(
    isActive: Boolean,
    modifier: Modifier = Modifier,
) {
    val spinRotation = remember { Animatable(0f) }
    val pulseScale = remember { Animatable(1f) }

    // Snapping both values back first means an inactive page shows the orb at rest. One cycle is a
    // 1200 ms spin, a 1500 ms pause, then three pulse steps started 230, 180 and 190 ms apart,
    // about 3.3 s in total. Rotation keeps growing (360, 720, …) rather than wrapping, which looks
    // the same on screen.
    LaunchedEffect(isActive) {
        spinRotation.snapTo(0f)
        pulseScale.snapTo(1f)
        if (!isActive) return@LaunchedEffect
        while (true) {
            spinRotation.animateTo(
                spinRotation.value + 360f,
                tween(durationMillis = 1_200, easing = orbSpinEasing),
            )
            delay(1_500)
            // Each pulse step runs in its own child coroutine, so the delays between launches set
            // the stagger, not the length of each animation.
            launch { AccountLtvScaleUpAnimation(pulseScale).play() }
            delay(230)
            launch { AccountLtvScaleDownAnimation(pulseScale).play() }
            delay(180)
            launch { AccountLtvSettleAnimation(pulseScale).play() }
            delay(190)
        }
    }

    val dim = AppTheme.dimensions
    // The glow is the 200 dp disc plus an xHugeSpacing margin on each side, so the soft halo
    // extends past the disc.
    val illoSize = dim.xHugeSpacing * 2f + 200.dp
    Box(modifier = modifier.size(illoSize), contentAlignment = Alignment.Center) {
        OrbSoftGlow(illoSize)
        Box(
            modifier = Modifier
                .size(200.dp)
                .graphicsLayer {
                    // Reading the Animatables inside the graphicsLayer block applies each frame's
                    // scale and rotation in the layer without recomposing the Box.
                    scaleX = pulseScale.value
                    scaleY = pulseScale.value
                    rotationZ = spinRotation.value
                }
                .clip(CircleShape)
                .drawBehind { drawOrbDisc(this) },
        )
    }
}

@Composable
internal fun InterestRateIllustration(
    modifier: Modifier = Modifier,
    isActive: Boolean,
    rates: PrincipalRates,
) {
    // Both rates must be present; a missing one throws IllegalArgumentException during composition
    // with the given message.
    val start = requireNotNull(rates.default) { "Interest rate story page requires a default rate" }
        .toFloat()
    val end = requireNotNull(rates.preferential) { "Interest rate story page requires a preferential rate" }
        .rate.toFloat()

    val value = remember { Animatable(start) }
    val optimized = remember { mutableStateOf(false) }
    val labelScale = remember { Animatable(1f) }

    // After a 500 ms pause the number moves linearly to the end rate over 520 ms, then 80 ms later
    // the colour switches and the label pops and settles 120 ms apart. Keying on start and end
    // restarts the sequence if the rates change.
    LaunchedEffect(isActive, start, end) {
        value.snapTo(start)
        optimized.value = false
        labelScale.snapTo(1f)
        if (!isActive) return@LaunchedEffect
        delay(500)
        value.animateTo(end, tween(durationMillis = 520, easing = LinearEasing))
        delay(80)
        optimized.value = true
        launch { InterestRatePopUpAnimation(labelScale).play() }
        delay(120)
        launch { InterestRateSettleAnimation(labelScale).play() }
    }

    val color = if (optimized.value) LendingIntroStoryColors.optimizedRate
    else LendingIntroStoryColors.title
    val config = LocalConfiguration.current
    val locale = ConfigurationCompat.getLocales(config)[0]
    // Recomputed on every animation frame because value.value is a key; one decimal in the device
    // locale, so 4.0 shows as "4.0" in English and "4,0" in German.
    val formatted = remember(locale, value.value) {
        String.format(locale, "%.1f", value.value)
    }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        RateHeroLabel(formatted, color, Modifier.scale(labelScale.value))
    }
}

@Composable
internal fun CollateralAndLoanIllustration(
    isActive: Boolean,
    modifier: Modifier = Modifier,
) {
    val motion = rememberShatterMotion(isActive)
    val pieces = remember { ShatterPiece.makeGrid() }
    val density = LocalDensity.current

    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // Piece coordinates live in a 200-unit square scaled by unitPx and centred in the box; for
        // example, at density 2.625 and a 1080 px width, sizePx is 525, unitPx is 2.625 and
        // baseLeft is 277.5.
        val sizePx = with(density) { 200.dp.toPx() }
        val baseLeft = (constraints.maxWidth - sizePx) / 2f
        val baseTop = (constraints.maxHeight - sizePx) / 2f
        val unitPx = sizePx / 200f
        // Tilt parallax moves every piece by up to 35% of the square per unit of gx or gy,
        // multiplied by the overall spread so assembled pieces do not drift.
        val parallaxUnits = sizePx * 0.35f

        pieces.forEach { piece ->
            val localSpread = motion.spread * piece.response
            // Each piece's own scatter is weighted by its response, so pieces separate by
            // different amounts for the same spread, while the parallax term is shared by all
            // pieces.
            val translationX = piece.scatterX * unitPx * localSpread.toFloat() +
                motion.gx.toFloat() * parallaxUnits * motion.spread.toFloat()
            val translationY = piece.scatterY * unitPx * localSpread.toFloat() +
                motion.gy.toFloat() * parallaxUnits * motion.spread.toFloat()
            val rotationZ = piece.rotationDegrees * localSpread
            val left = (piece.homeX * unitPx + baseLeft - unitPx * 0.35f).roundToInt()
            val top = (piece.homeY * unitPx + baseTop - unitPx * 0.35f).roundToInt()

            Box(
                modifier = Modifier
                    .offset { IntOffset(left, top) }
                    .size(with(density) { (piece.size * unitPx).toDp() })
                    .graphicsLayer {
                        this.translationX = translationX
                        this.translationY = translationY
                        this.rotationZ = rotationZ.toFloat()
                    }
                    .background(LendingIntroStoryColors.shatterRed),
            )
        }
    }
}

@Composable
private fun rememberShatterMotion(isActive: Boolean): ShatterMotionState {
    val state = remember { ShatterMotionState() }
    val context = LocalContext.current
    val view = LocalView.current

    // The effect restarts on each isActive change. Inactive pages only reset state; active pages
    // register listeners, and onDispose unregisters both and resets before the next run or when
    // leaving composition.
    DisposableEffect(isActive) {
        if (!isActive) {
            state.reset()
            return@DisposableEffect onDispose { }
        }

        state.onStart()

        // Prefer the game rotation vector (no magnetometer drift), fall back to the full rotation vector.
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR)
            ?: sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        val gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        val rotationListener = RotationMotionListener(state)
        val gyroListener = GyroMotionListener(state)
        // A device lacking either sensor simply gets no input from it; no listener is registered
        // for a missing sensor.
        if (sensor != null) {
            sensorManager.registerListener(rotationListener, sensor, SensorManager.SENSOR_DELAY_GAME)
        }
        if (gyroSensor != null) {
            sensorManager.registerListener(gyroListener, gyroSensor, SensorManager.SENSOR_DELAY_GAME)
        }

        onDispose {
            sensorManager.unregisterListener(rotationListener)
            sensorManager.unregisterListener(gyroListener)
            state.reset()
        }
    }

    // Runs once per frame until the effect is cancelled, which withFrameNanos surfaces as
    // cancellation when isActive changes or the composable leaves.
    LaunchedEffect(isActive) {
        if (!isActive) return@LaunchedEffect
        while (isActive) {
            var introDemoScheduled = false
            val update = withFrameNanos {
                state.tick {
                    introDemoScheduled = true
                }
            }
            // Start the intro demo only when no previous run is still in progress.
            if (introDemoScheduled && state.introDemoJob?.isActive != true) {
                state.introDemoJob = launch {
                    state.playIntroDemo()
                }
            }
            if (update != null) {
                // Launched separately so the 18 ms gap in the double haptic never stalls the frame
                // loop.
                launch { performShatterHaptic(view, update) }
            }
        }
    }

    return state
}

@Composable
private fun RateHeroLabel(
    number: String,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // The number is twice the size of the percent sign, and the row aligns them at the bottom,
    // with padding lifting the sign slightly.
    val numberStyle = AppTheme.typography.display1.copy(
        fontSize = 96.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 96.sp,
    )
    val percentStyle = AppTheme.typography.display2.copy(
        fontSize = 48.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 48.sp,
    )

    val dim = AppTheme.dimensions
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = number,
            color = color,
            style = numberStyle,
        )
        Text(
            modifier = Modifier.padding(
                start = dim.smallestSpacing,
                bottom = dim.verySmallSpacing,
            ),
            text = "%",
            color = color,
            style = percentStyle,
        )
    }
}

@Composable
private fun OrbSoftGlow(diameter: Dp) {
    Box(
        modifier = Modifier
            .size(diameter)
            .drawBehind {
                // Alpha falls from 0.18 at the centre to fully transparent at the edge, mixing
                // orbTo into orbFrom.
                val radius = size.minDimension / 2f
                drawCircle(
                    brush = Brush.radialGradient(
                        0f to LendingIntroStoryColors.orbTo.copy(alpha = 0.18f),
                        0.45f to LendingIntroStoryColors.orbTo.copy(alpha = 0.10f),
                        0.68f to LendingIntroStoryColors.orbFrom.copy(alpha = 0.08f),
                        1f to Color.Transparent,
                        center = center,
                        radius = radius,
                    ),
                    radius = radius,
                    center = center,
                )
            },
    )
}

/**
 * Rotating 180° about the centre moves the sweep gradient's seam, where orbFrom meets itself, to
 * the opposite side; save/restore and the finally block leave the canvas transform and size
 * unchanged even if drawing throws.
 */
private fun drawOrbDisc(`in`: DrawScope) = with(`in`) {
    val c = `in`.center
    val previousSize = drawContext.size
    drawContext.canvas.save()
    try {
        drawContext.transform.rotate(180f, c)
        drawCircle(
            brush = Brush.sweepGradient(
                0f to LendingIntroStoryColors.orbFrom,
                0.5f to LendingIntroStoryColors.orbTo,
                1f to LendingIntroStoryColors.orbFrom,
                center = `in`.center,
            ),
            radius = `in`.size.minDimension / 2f,
            center = `in`.center,
        )
    } finally {
        drawContext.canvas.restore()
        drawContext.size = previousSize
    }
}

/**
 * Symmetric ease-in-out for the spin; the bump-up curve's 1.56 control point overshoots past its
 * target before settling.
 */
internal val orbSpinEasing = CubicBezierEasing(0.65f, 0f, 0.35f, 1f)
internal val orbBumpUpEasing = CubicBezierEasing(0.34f, 1.56f, 0.64f, 1f)
internal val orbBumpDownEasing = CubicBezierEasing(0.4f, 0f, 0.2f, 1f)

/**
 * Six fixed x/y pairs, each component between -0.8 and 0.8.
 */
internal val SHATTER_DEMO_VECTORS = listOf(
    0.7 to 0.45,
    -0.6 to 0.55,
    0.55 to -0.6,
    -0.65 to -0.45,
    0.8 to -0.1,
    -0.2 to 0.7,
)

/**
 * Kotlin's % keeps the sign of delta, so d starts in (-360, 360) and is folded into [-180, 180]:
 * 350 gives -10, -270 gives 90, and 540 gives 180.
 */
internal fun normalizeAngleDelta(delta: Double): Double {
    var d = delta % 360.0
    if (d > 180.0) d -= 360.0
    if (d < -180.0) d += 360.0
    return d
}

/**
 * Quadratic ease-in-out: 0.25 gives 0.125, 0.5 gives 0.5 from both branches, and 0.75 gives 0.875.
 */
internal fun easeInOut(t: Double): Double =
    if (t < 0.5) 2.0 * t * t else 1.0 - (-2.0 * t + 2.0).pow(2.0) / 2.0

/**
 * Apart plays one tick; Together plays two ticks 18 ms apart so the two events feel different.
 */
internal suspend fun performShatterHaptic(view: View, event: ShatterHapticEvent) {
    when (event) {
        ShatterHapticEvent.Apart -> view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        ShatterHapticEvent.Together -> {
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            delay(18)
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        }
    }
}
