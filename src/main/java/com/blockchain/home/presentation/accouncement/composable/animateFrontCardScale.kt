/*
 * Animates the front card's scale to the given value; a later animateTo or snapTo on the same
 * Animatable cancels it.
 */
package com.blockchain.home.presentation.accouncement.composable

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun animateFrontCardScale(animation: Animatable<Float, AnimationVector1D>, to: Float) {
    animation.animateTo(
        targetValue = to
    )
}
