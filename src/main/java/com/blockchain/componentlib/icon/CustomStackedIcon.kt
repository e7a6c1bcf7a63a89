package com.blockchain.componentlib.icon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme

/** Draws a [StackedIcon] in a [size] box. */
@Composable
fun CustomStackedIcon(
    icon: StackedIcon,
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    tagIconSize: Dp = size / 2,
    backgroundColor: Color = AppTheme.colors.backgroundSecondary
) {
    when (icon) {
        StackedIcon.None -> Unit
        is StackedIcon.SingleIcon -> Image(
            imageResource = icon.icon,
            modifier = modifier.size(size).clip(icon.icon.shape ?: CircleShape)
        )
        is StackedIcon.SmallTag -> SmallTagIcon(
            icon = icon,
            modifier = modifier,
            mainIconSize = size,
            tagIconSize = tagIconSize,
            backgroundColor = backgroundColor
        )
        is StackedIcon.OverlappingPair -> Box(modifier.size(size + size / 3)) {
            Image(
                imageResource = icon.back,
                modifier = Modifier.size(size).clip(CircleShape)
            )
            Image(
                imageResource = icon.front,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(size)
                    .clip(CircleShape)
                    .border(1.dp, backgroundColor, CircleShape)
            )
        }
    }
}

/** The main image with the tag image on its bottom-right corner, ringed in [backgroundColor]. */
@Composable
fun SmallTagIcon(
    icon: StackedIcon.SmallTag,
    modifier: Modifier = Modifier,
    mainIconSize: Dp = 24.dp,
    tagIconSize: Dp = mainIconSize / 2,
    backgroundColor: Color = AppTheme.colors.backgroundSecondary
) {
    Box(modifier.size(mainIconSize + tagIconSize / 4)) {
        Image(
            imageResource = icon.main,
            modifier = Modifier.size(mainIconSize).clip(icon.main.shape ?: CircleShape)
        )
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .offset(x = 2.dp, y = 2.dp)
                .size(tagIconSize + 2.dp)
                .background(backgroundColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Image(imageResource = icon.tag, modifier = Modifier.size(tagIconSize).clip(CircleShape))
        }
    }
}
