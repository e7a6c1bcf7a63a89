package com.blockchain.componentlib.basic

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme

@Composable
fun AppDivider(modifier: Modifier = Modifier, color: Color = AppTheme.colors.light) {
    HorizontalDivider(modifier = modifier, thickness = 1.dp, color = color)
}
