package com.blockchain.componentlib.system

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme

/** A light band sweeping across [base] (the theme's muted colour), the look of content still loading. */
@Composable
fun shimmerBrush(base: Color = AppTheme.colors.light): Brush {
    val highlight = AppTheme.colors.backgroundSecondary
    val offset by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmer offset"
    )
    return Brush.linearGradient(
        colors = listOf(base, highlight, base),
        start = Offset(offset - 300f, 0f),
        end = Offset(offset, 0f)
    )
}

@Composable
fun ShimmerBox(modifier: Modifier = Modifier, shape: Shape = AppTheme.shapes.small, brush: Brush = shimmerBrush()) {
    Box(modifier.background(brush, shape))
}

@Composable
fun ShimmerLoadingBox(modifier: Modifier = Modifier) {
    ShimmerBox(modifier = modifier.fillMaxWidth().height(AppTheme.dimensions.largeSpacing))
}

@Composable
fun ShimmerIcon(brush: Brush = shimmerBrush(), size: Dp = 24.dp) {
    Box(Modifier.size(size).background(brush, CircleShape))
}

/** A placeholder as wide as [width] and as tall as a line of [style]. */
@Composable
fun ShimmerBoxWithTextStyle(width: Dp, style: TextStyle) {
    val height = with(LocalDensity.current) { style.lineHeight.toDp() }
    ShimmerBox(modifier = Modifier.width(width).height(height))
}

/** A placeholder table row: an icon, title lines and, with [showEndBlocks], value lines at the end. */
@Composable
fun ShimmerLoadingTableRow(
    showIconLoader: Boolean = true,
    showEndBlocks: Boolean = true,
    reversed: Boolean = false
) {
    val brush = shimmerBrush()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showIconLoader) {
            ShimmerIcon(brush = brush, size = 32.dp)
            Spacer(Modifier.width(AppTheme.dimensions.smallSpacing))
        }
        val lines = @Composable { widths: List<Dp>, alignment: Alignment.Horizontal ->
            Column(horizontalAlignment = alignment, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                widths.forEach { Box(Modifier.width(it).height(10.dp).background(brush, AppTheme.shapes.small)) }
            }
        }
        val (first, second) = if (reversed) listOf(60.dp, 100.dp) to listOf(40.dp, 70.dp) else listOf(100.dp, 60.dp) to listOf(70.dp, 40.dp)
        lines(first, Alignment.Start)
        if (showEndBlocks) {
            Spacer(Modifier.weight(1f))
            lines(second, Alignment.End)
        }
    }
}

/** A card of [rowCount] placeholder rows. */
@Composable
fun ShimmerLoadingCard(
    modifier: Modifier = Modifier,
    showIconLoader: Boolean = true,
    showEndBlocks: Boolean = true,
    reversed: Boolean = false,
    rowCount: Int = 1
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.large)
    ) {
        repeat(rowCount) {
            ShimmerLoadingTableRow(showIconLoader, showEndBlocks, reversed)
        }
    }
}
