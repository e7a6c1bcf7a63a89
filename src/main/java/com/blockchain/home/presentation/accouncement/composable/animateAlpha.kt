/*
 * Animates the alpha Animatable to targetAlpha with the default spring and suspends the caller
 * until the animation ends.
 */
package com.blockchain.home.presentation.accouncement.composable

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun animateAlpha(alpha: Animatable<Float, AnimationVector1D>, targetAlpha: Float) {
    alpha.animateTo(
        targetValue = targetAlpha
    )
}
