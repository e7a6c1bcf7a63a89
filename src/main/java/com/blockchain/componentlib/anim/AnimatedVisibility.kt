package com.blockchain.componentlib.anim

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/**
 * Shows [content] for [data] while it is not null and animates it in and out. While it animates
 * out, the content keeps drawing the last value it had.
 */
@Composable
fun <T : Any> AnimatedVisibility(
    data: T?,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandVertically(),
    exit: ExitTransition = fadeOut() + shrinkVertically(),
    content: @Composable AnimatedVisibilityScope.(T) -> Unit
) {
    var last by remember { mutableStateOf(data) }
    if (data != null) last = data
    androidx.compose.animation.AnimatedVisibility(
        visible = data != null,
        modifier = modifier,
        enter = enter,
        exit = exit
    ) {
        last?.let { content(it) }
    }
}
