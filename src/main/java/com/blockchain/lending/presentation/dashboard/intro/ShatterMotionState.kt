/*
 * Drives a tilt-controlled shatter animation: setTilt turns device roll and pitch into target
 * offsets, and tick, called once per frame, eases the offsets toward them and derives how far
 * apart the pieces are. gx, gy and spread are held in Compose snapshot state, so composables that
 * read them update when they change. tick also reports a haptic event when the spread crosses into
 * the apart or together band, and it calls onReplay after a stretch of stillness. The intro demo
 * (playIntroDemo) moves the targets along a scripted path on the frame clock, and setTilt is
 * ignored while it runs.
 */
package com.blockchain.lending.presentation.dashboard.intro

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

internal class ShatterMotionState {
    private val spreadState: MutableDoubleState = mutableDoubleStateOf(0.0)
    private val gxState: MutableDoubleState = mutableDoubleStateOf(0.0)
    private val gyState: MutableDoubleState = mutableDoubleStateOf(0.0)

    /**
     * Destination offsets set by setTilt or by the demo; gx and gy only chase them inside tick.
     */
    private var targetGX: Double = 0.0
    private var targetGY: Double = 0.0
    private var spreadVelocity: Double = 0.0
    /**
     * Null until the first reading arrives, and cleared again by reset, so the next reading
     * becomes the new neutral pose.
     */
    private var baselineRoll: Double? = null
    private var baselinePitch: Double? = null
    /**
     * The last band that was reached; Mid is never stored, so the gap between 0.06 and 0.14 acts
     * as hysteresis.
     */
    private var previousRegion: ShatterRegion = ShatterRegion.Together
    var isIntroDemoActive: Boolean = false
        private set
    var introDemoJob: Job? = null
    /**
     * While this is null the idle timer has not started and replayDemoIfIdle never fires.
     */
    private var lastUserMotionAt: Long? = null
    private var demoCycleIndex: Int = 0

    var gx: Double
        get() = gxState.doubleValue
        set(value) { gxState.doubleValue = value }

    var gy: Double
        get() = gyState.doubleValue
        set(value) { gyState.doubleValue = value }

    var spread: Double
        get() = spreadState.doubleValue
        set(value) { spreadState.doubleValue = value }

    fun onStart() {
        lastUserMotionAt = System.currentTimeMillis()
    }

    fun reset() {
        cancelIntroDemo()
        spread = 0.0
        gx = 0.0
        gy = 0.0
        targetGX = 0.0
        targetGY = 0.0
        spreadVelocity = 0.0
        baselineRoll = null
        baselinePitch = null
        previousRegion = ShatterRegion.Together
        demoCycleIndex = 0
        lastUserMotionAt = null
    }

    fun recordUserMotion() {
        lastUserMotionAt = System.currentTimeMillis()
    }

    fun cancelIntroDemo() {
        introDemoJob?.cancel()
        introDemoJob = null
        isIntroDemoActive = false
    }

    fun setTilt(roll: Double, pitch: Double) {
        // Skipping during the demo keeps sensor readings from overwriting the scripted targets.
        if (isIntroDemoActive) return
        // The first reading becomes the neutral orientation.
        if (baselineRoll == null) {
            baselineRoll = roll
            baselinePitch = pitch
        }
        targetGX = mapTilt(normalizeAngleDelta(roll - baselineRoll!!))
        targetGY = mapTilt(normalizeAngleDelta(pitch - baselinePitch!!))
    }

    /**
     * Example: 21 degrees maps to (21 - 10) / 22 = 0.5, and -40 degrees clamps to -1.0.
     */
    fun mapTilt(value: Double): Double {
        val magnitude = abs(value)
        // Dead zone of 10 degrees, full effect reached 22 degrees beyond it.
        if (magnitude <= 10.0) return 0.0
        val normalized = min(1.0, (magnitude - 10.0) / 22.0)
        return if (value < 0) -normalized else normalized
    }

    fun tick(onReplay: () -> Unit): ShatterHapticEvent? {
        gx += (targetGX - gx) * 0.14
        gy += (targetGY - gy) * 0.14

        // The target spread is the length of the target vector, capped at 1; for example, (0.6,
        // 0.8) gives 1.0.
        val targetSpread = min(1.0, hypot(targetGX, targetGY))
        // Moving outward eases 13% of the gap each tick and records the step as velocity, so the
        // spring below starts with that momentum.
        if (targetSpread > spread) {
            val previous = spread
            spread += (targetSpread - spread) * 0.13
            spreadVelocity = spread - previous
        } else {
            // Moving inward uses a damped spring: a pull of 15% of the gap, with half the velocity
            // shed each tick; the max keeps spread at 0 or above.
            val spring = (targetSpread - spread) * 0.15
            spreadVelocity = spreadVelocity + (spring - 0.5 * spreadVelocity)
            spread = max(0.0, spread + spreadVelocity)
            // This snaps to the target once it is nearly still and close, which ends endless tiny
            // oscillation.
            if (abs(spreadVelocity) < 0.0008 && abs(spread - targetSpread) < 0.005) {
                spread = targetSpread
                spreadVelocity = 0.0
            }
        }

        val event = triggerHapticIfNeeded()
        replayDemoIfIdle(onReplay)
        return event
    }

    fun replayDemoIfIdle(onReplay: () -> Unit) {
        if (isIntroDemoActive || introDemoJob?.isActive == true) return
        // A visible spread counts as activity and restarts the idle timer.
        if (spread >= 0.06) {
            lastUserMotionAt = System.currentTimeMillis()
            return
        }
        val lastUserMotionAt = lastUserMotionAt ?: return
        // onReplay is called on every tick once idle for more than 2500 ms, until the caller
        // stores a running job in introDemoJob.
        if (System.currentTimeMillis() - lastUserMotionAt > 2500) {
            onReplay()
        }
    }

    fun triggerHapticIfNeeded(): ShatterHapticEvent? {
        // Example: rising through 0.10 fires nothing and Apart fires above 0.14; falling back to
        // 0.10 fires nothing and Together fires below 0.06.
        val region = when {
            spread > 0.14 -> ShatterRegion.Apart
            spread < 0.06 -> ShatterRegion.Together
            else -> ShatterRegion.Mid
        }
        if (region == previousRegion) return null
        if (region == ShatterRegion.Mid) return null
        // beginIntroDemo has already incremented the index, so it is 1 during the first demo; from
        // the second demo on, the region still advances but no haptic is returned.
        val shouldSuppress = isIntroDemoActive && demoCycleIndex > 1
        previousRegion = region
        if (shouldSuppress) return null

        return when (region) {
            ShatterRegion.Apart -> ShatterHapticEvent.Apart
            ShatterRegion.Together -> ShatterHapticEvent.Together
            ShatterRegion.Mid -> null
        }
    }

    fun beginIntroDemo(): Pair<Double, Double> {
        isIntroDemoActive = true
        // Cycles through the vectors by index modulo their count.
        val vector = SHATTER_DEMO_VECTORS[demoCycleIndex % SHATTER_DEMO_VECTORS.size]
        demoCycleIndex += 1
        return vector
    }

    fun finishIntroDemo() {
        isIntroDemoActive = false
        lastUserMotionAt = System.currentTimeMillis()
        introDemoJob = null
    }

    suspend fun playIntroDemo() {
        val vector = beginIntroDemo()
        // The demo waits 220 ms, moves out over 480 ms, holds for 360 ms, then returns over 420
        // ms; finally clears the flag and restarts the idle timer even if cancelled.
        try {
            delay(220)
            animateTarget(vector.first, vector.second, 480)
            delay(360)
            animateTarget(0.0, 0.0, 420)
        } finally {
            finishIntroDemo()
        }
    }

    /**
     * Needs a Compose frame clock in the coroutine context, since it starts from the current
     * targets and eases by frame time; for example, 240 ms into a 480 ms run gives progress 0.5.
     */
    suspend fun animateTarget(targetX: Double, targetY: Double, durationMs: Int) {
        val startX = targetGX
        val startY = targetGY
        val startTime = withFrameNanos { it }

        while (true) {
            val now = withFrameNanos { it }
            val elapsed = (now - startTime) / 1_000_000.0
            val progress = (elapsed / durationMs).coerceIn(0.0, 1.0)
            val eased = easeInOut(progress)
            targetGX = startX + (targetX - startX) * eased
            targetGY = startY + (targetY - startY) * eased
            if (progress >= 1.0) {
                // Assigning the exact end values avoids a last frame that falls short of the
                // target.
                targetGX = targetX
                targetGY = targetY
                break
            }
        }
    }
}

/** How far apart the pieces are; between the two bounds, Mid, no haptic fires. */
private enum class ShatterRegion { Apart, Together, Mid }

/** The haptic for the pieces coming apart or back together. */
internal enum class ShatterHapticEvent { Apart, Together }
