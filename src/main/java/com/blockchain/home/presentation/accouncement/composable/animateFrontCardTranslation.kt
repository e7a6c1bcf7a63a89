/*
 * Moves the front card's translation to the given value and suspends until the default spring
 * animation ends.
 */
package com.blockchain.home.presentation.accouncement.composable

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun animateFrontCardTranslation(animation: Animatable<Float, AnimationVector1D>, to: Float) {
    animation.animateTo(
        targetValue = to
    )
}
