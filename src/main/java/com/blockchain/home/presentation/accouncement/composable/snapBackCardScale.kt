/*
 * Sets the scale at once with snapTo, which also stops any animation running on it.
 */
package com.blockchain.home.presentation.accouncement.composable

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun snapBackCardScale(animation: Animatable<Float, AnimationVector1D>, to: Float) {
    animation.snapTo(to)
}
