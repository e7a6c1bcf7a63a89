/*
 * Turns rotation-vector sensor events into roll and pitch in degrees and passes them to a shared
 * ShatterMotionState on each event. The event values become a rotation matrix, then orientation
 * angles in radians, then degrees.
 */
package com.blockchain.lending.presentation.dashboard.intro

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.PI

internal class RotationMotionListener(private val motion: ShatterMotionState) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        // Fresh arrays are made for each event. Nine elements make getRotationMatrixFromVector
        // write a 3x3 matrix.
        val rotationMatrix = FloatArray(9)
        val adjustedRotationMatrix = FloatArray(9)
        val orientation = FloatArray(3)

        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        // Mapping X to X and Y to Y keeps the device's own axes, so the adjusted matrix matches
        // the original.
        SensorManager.remapCoordinateSystem(
            rotationMatrix,
            SensorManager.AXIS_X,
            SensorManager.AXIS_Y,
            adjustedRotationMatrix,
        )
        // Fills orientation with azimuth, pitch and roll in radians at indexes 0, 1 and 2. Azimuth
        // is not used.
        SensorManager.getOrientation(adjustedRotationMatrix, orientation)

        // Radians to degrees
        val rollDegrees = orientation[2] * 180f / PI
        // A pitch of -0.5 rad gives about -28.6 degrees. The result is a Double because PI is a
        // Double.
        val pitchDegrees = orientation[1] * 180f / PI

        motion.setTilt(roll = rollDegrees.toDouble(), pitch = pitchDegrees.toDouble())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
