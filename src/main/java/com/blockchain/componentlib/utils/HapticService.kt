package com.blockchain.componentlib.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/** Short vibrations that go with what the user sees: a result, a tap, a step of an animation. */
object HapticService {
    fun success(context: Context) = vibrate(context, longArrayOf(0, 30, 60, 30))

    fun error(context: Context) = vibrate(context, longArrayOf(0, 60, 60, 60, 60, 60))

    fun warning(context: Context) = vibrate(context, longArrayOf(0, 50, 80, 30))

    fun tap(context: Context) = vibrate(context, longArrayOf(0, 20))

    fun animationFeedback(context: Context) = vibrate(context, longArrayOf(0, 10))

    fun minimalFeedback(context: Context) = vibrate(context, longArrayOf(0, 5))

    private fun vibrate(context: Context, timings: LongArray) {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
        if (vibrator?.hasVibrator() == true) {
            vibrator.vibrate(VibrationEffect.createWaveform(timings, -1))
        }
    }
}
