package com.blockchain.componentlib.theme

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Spacing, border and corner sizes; the spacings match the `*_spacing` dimens of the resources. */
data class AppDimensions(
    val noSpacing: Dp = 0.dp,
    val composeSmallestSpacing: Dp = 1.dp,
    val minusculeSpacing: Dp = 2.dp,
    val smallestSpacing: Dp = 4.dp,
    val tinySpacing: Dp = 8.dp,
    val verySmallSpacing: Dp = 12.dp,
    val smallSpacing: Dp = 16.dp,
    val smallishSpacing: Dp = 20.dp,
    val standardSpacing: Dp = 24.dp,
    val standardPlusSpacing: Dp = 28.dp,
    val mediumSpacing: Dp = 32.dp,
    val largeSpacing: Dp = 40.dp,
    val hugeSpacing: Dp = 48.dp,
    val xHugeSpacing: Dp = 64.dp,
    val epicSpacing: Dp = 96.dp,
    val aboveTabsSpacing: Dp = 88.dp,
    val borderSmall: Dp = 1.dp,
    val borderRadiiMedium: Dp = 8.dp,
    val borderRadiiLarge: Dp = 16.dp
)

val LocalDimensions = staticCompositionLocalOf { AppDimensions() }

@Composable
fun MinusculeSpacer() = Spacer(Modifier.size(AppTheme.dimensions.minusculeSpacing))

@Composable
fun SmallestSpacer() = Spacer(Modifier.size(AppTheme.dimensions.smallestSpacing))

@Composable
fun TinySpacer() = Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))

@Composable
fun VerySmallSpacer() = Spacer(Modifier.size(AppTheme.dimensions.verySmallSpacing))

@Composable
fun SmallSpacer() = Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))

@Composable
fun SmallVerticalSpacer() = Spacer(Modifier.height(AppTheme.dimensions.smallSpacing))

@Composable
fun StandardSpacer() = Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))

@Composable
fun MediumSpacer() = Spacer(Modifier.size(AppTheme.dimensions.mediumSpacing))

@Composable
fun LargeSpacer() = Spacer(Modifier.size(AppTheme.dimensions.largeSpacing))

@Composable
fun EpicSpacer() = Spacer(Modifier.size(AppTheme.dimensions.epicSpacing))

/** Takes the room left in the column. */
@Composable
fun ColumnScope.FillerSpacer() = Spacer(Modifier.weight(1f))
