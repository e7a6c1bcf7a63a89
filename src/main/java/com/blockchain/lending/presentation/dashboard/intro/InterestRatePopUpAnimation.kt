/*
 * Pops a shared scale value up to 1.08 in a short 120 ms step, suspending the caller until it
 * finishes.
 */
package com.blockchain.lending.presentation.dashboard.intro

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween

internal class InterestRatePopUpAnimation(private val popScale: Animatable<Float, AnimationVector1D>) {
    suspend fun play() {
        popScale.animateTo(
            1.08f,
            tween(120, easing = CubicBezierEasing(0.34f, 1.56f, 0.64f, 1f)),
        )
    }
}
