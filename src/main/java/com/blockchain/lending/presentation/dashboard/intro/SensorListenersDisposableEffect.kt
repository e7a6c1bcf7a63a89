/*
 * Clears the sensor setup when its Compose effect is disposed: it unregisters both motion
 * listeners from the SensorManager, then resets the motion state.
 */
package com.blockchain.lending.presentation.dashboard.intro

import android.hardware.SensorManager
import androidx.compose.runtime.DisposableEffectResult

private class SensorListenersDisposableEffect(
    val sensorManager: SensorManager,
    val rotationListener: RotationMotionListener,
    val gyroListener: GyroMotionListener,
    val motion: ShatterMotionState,
) : DisposableEffectResult {
    override fun dispose() {
        sensorManager.unregisterListener(rotationListener)
        sensorManager.unregisterListener(gyroListener)
        // Reset runs after both listeners are removed, so no listener is left attached to update
        // the state it clears.
        motion.reset()
    }
}
