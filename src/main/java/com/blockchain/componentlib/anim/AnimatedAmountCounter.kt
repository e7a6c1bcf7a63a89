package com.blockchain.componentlib.anim

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

/** A short text (a count) whose new value rolls in from below over [duration] ms as the old one rolls out. */
@Composable
fun AnimatedAmountCounter(
    text: String,
    fontSize: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    duration: Long = 300L
) {
    AnimatedContent(
        modifier = modifier,
        targetState = text,
        transitionSpec = {
            slideInVertically(tween(duration.toInt())) { it } togetherWith
                slideOutVertically(tween(duration.toInt())) { -it }
        },
        label = "AnimatedAmountCounter"
    ) { shown ->
        Text(text = shown, style = fontSize, color = color, textAlign = textAlign)
    }
}
