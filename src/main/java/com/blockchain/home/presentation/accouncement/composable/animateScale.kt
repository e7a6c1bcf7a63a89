/*
 * Springs a scale Animatable to the given value; the coroutine stays suspended while the animation
 * runs.
 */
package com.blockchain.home.presentation.accouncement.composable

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun animateScale(animation: Animatable<Float, AnimationVector1D>, to: Float) {
    animation.animateTo(
        targetValue = to
    )
}
