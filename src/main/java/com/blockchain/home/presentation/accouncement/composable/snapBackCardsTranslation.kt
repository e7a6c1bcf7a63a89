/*
 * Jumps the translation straight to the given value with no animation and stops any animation
 * still running on it.
 */
package com.blockchain.home.presentation.accouncement.composable

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun snapBackCardsTranslation(
    animation: Animatable<Float, AnimationVector1D>,
    to: Float
) {
    animation.snapTo(to)
}
