/*
 * Turns three-axis sensor readings into user-motion signals on a shared ShatterMotionState, and
 * cancels a running intro demo when the device moves enough.
 */
package com.blockchain.lending.presentation.dashboard.intro

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import kotlin.math.abs

internal class GyroMotionListener(private val motion: ShatterMotionState) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        // The largest absolute axis value decides: readings of (0.1, -0.7, 0.2) give 0.7, which
        // passes the 0.5 threshold.
        val rotationMagnitude = maxOf(abs(event.values[0]), abs(event.values[1]), abs(event.values[2]))
        val rotationThreshold = 0.5
        if (rotationMagnitude > rotationThreshold) {
            motion.recordUserMotion()
            // Cancels only while the demo is active, so later motion just records activity.
            if (motion.isIntroDemoActive) {
                motion.cancelIntroDemo()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
