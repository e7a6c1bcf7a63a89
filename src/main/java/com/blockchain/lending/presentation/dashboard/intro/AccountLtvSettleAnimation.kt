/*
 * Returns a shared scale value to 1 over 190 ms with orbBumpDownEasing, suspending the caller
 * until it finishes.
 */
package com.blockchain.lending.presentation.dashboard.intro

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal class AccountLtvSettleAnimation(private val scale: Animatable<Float, AnimationVector1D>) {
    suspend fun play() {
        // The target is exactly 1 whatever the start value, so this step ends any earlier scale-up
        // or dip on the same Animatable.
        scale.animateTo(1f, tween(190, easing = orbBumpDownEasing))
    }
}
