/*
 * Moves a shared scale value down to 0.975 over 180 ms with orbBumpDownEasing, suspending the
 * caller until it finishes.
 */
package com.blockchain.lending.presentation.dashboard.intro

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal class AccountLtvScaleDownAnimation(private val scale: Animatable<Float, AnimationVector1D>) {
    suspend fun play() {
        // The call returns once the target is reached, so the caller's next step starts after the
        // dip ends.
        scale.animateTo(0.975f, tween(180, easing = orbBumpDownEasing))
    }
}
