/*
 * Sets the front card's alpha at once with snapTo and cancels any animateTo still running on it.
 */
package com.blockchain.home.presentation.accouncement.composable

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun snapFrontCardFocusedAlpha(alpha: Animatable<Float, AnimationVector1D>, to: Float) {
    alpha.snapTo(to)
}
