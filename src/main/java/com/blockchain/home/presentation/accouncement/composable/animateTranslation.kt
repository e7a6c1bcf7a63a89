/*
 * Springs a translation Animatable to the given value and suspends until the animation ends or is
 * cancelled.
 */
package com.blockchain.home.presentation.accouncement.composable

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun animateTranslation(animation: Animatable<Float, AnimationVector1D>, to: Float) {
    animation.animateTo(
        targetValue = to
    )
}
