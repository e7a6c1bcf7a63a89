package com.blockchain.componentlib.divider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme

/** A vertical line as tall as the modifier makes it. */
@Composable
fun VerticalDivider(
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.medium,
    thickness: Dp = 1.dp
) {
    Box(modifier = modifier.width(thickness).background(color))
}
