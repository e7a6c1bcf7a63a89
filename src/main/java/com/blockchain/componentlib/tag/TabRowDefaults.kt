package com.blockchain.componentlib.tag

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme

object TabRowDefaults {
    /** The line under a row of tabs or table cells. */
    @Composable
    fun Divider(modifier: Modifier = Modifier, thickness: Dp = 1.dp, color: Color = AppTheme.colors.light) =
        HorizontalDivider(modifier = modifier, thickness = thickness, color = color)
}
