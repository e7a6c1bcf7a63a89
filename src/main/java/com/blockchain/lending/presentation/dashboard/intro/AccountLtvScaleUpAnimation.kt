/*
 * Grows a shared scale value to 1.13 over 230 ms, suspending the caller until it finishes.
 */
package com.blockchain.lending.presentation.dashboard.intro

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal class AccountLtvScaleUpAnimation(private val scale: Animatable<Float, AnimationVector1D>) {
    suspend fun play() {
        // This step uses orbBumpUpEasing, while the scale-down and settle steps both use
        // orbBumpDownEasing.
        scale.animateTo(1.13f, tween(230, easing = orbBumpUpEasing))
    }
}
