package com.blockchain.componentlib.icons

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.theme.AppTheme

/** The drawable on a coloured box: [iconSize] inside a [backgroundSize] box. */
fun ImageResource.withBackground(
    backgroundColor: Color,
    iconSize: DpSize,
    backgroundSize: Dp = iconSize.width + 16.dp,
    shape: Shape = CircleShape
): ImageResource = when (this) {
    is ImageResource.Local -> ImageResource.LocalWithBackground(
        id = id,
        backgroundColor = backgroundColor,
        colorFilter = colorFilter,
        contentDescription = contentDescription,
        iconSize = iconSize,
        backgroundSize = backgroundSize,
        shape = shape
    )
    is ImageResource.LocalWithBackground -> ImageResource.LocalWithBackground(
        id, backgroundColor, colorFilter, contentDescription, iconSize, backgroundSize, shape
    )
    else -> this
}

fun ImageResource.withBackground(
    backgroundColor: Color,
    iconSize: Dp = 24.dp,
    backgroundSize: Dp = iconSize + 16.dp,
    shape: Shape = CircleShape
): ImageResource = withBackground(backgroundColor, DpSize(iconSize, iconSize), backgroundSize, shape)

/** The drawable on a coloured box with [padding] round it. */
fun ImageResource.withBackground(
    backgroundColor: Color,
    padding: Dp
): ImageResource = (size ?: 24.dp).let { withBackground(backgroundColor, DpSize(it, it), it + padding * 2) }

/** The icon as a table row shows it: 24dp on a round 40dp background of the theme's light colour. */
@Composable
fun withTableRowConfig(imageResourceLocal: ImageResource.Local): ImageResource =
    imageResourceLocal.withBackground(
        backgroundColor = AppTheme.colors.light,
        iconSize = 24.dp,
        backgroundSize = 40.dp
    )
