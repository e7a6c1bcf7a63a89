package com.blockchain.componentlib.divider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.blockchain.componentlib.theme.AppTheme

/** A line of [color] filling the size the caller's modifier gives it (its height and its thickness). */
@Composable
fun VerticalDivider(modifier: Modifier = Modifier, color: Color = AppTheme.colors.light) {
    Box(modifier = modifier.background(color))
}
