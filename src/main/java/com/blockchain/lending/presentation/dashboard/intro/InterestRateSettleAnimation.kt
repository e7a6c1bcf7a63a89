/*
 * Returns the pop scale to 1 over 120 ms with orbBumpDownEasing, the same duration as the pop-up
 * step.
 */
package com.blockchain.lending.presentation.dashboard.intro

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal class InterestRateSettleAnimation(private val popScale: Animatable<Float, AnimationVector1D>) {
    suspend fun play() {
        popScale.animateTo(1f, tween(120, easing = orbBumpDownEasing))
    }
}
