package com.blockchain.markets.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.media.AsyncMediaItem
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme

/**
 * Draws a circular main icon of [innerSize] in a box of [size], with a small circular tag icon
 * pinned to the bottom end and ringed by [borderWidth]. An icon with its own background
 * (LocalWithBackground) draws on that colour at its own icon size; any other is drawn as is.
 */
@Composable
fun MarketsCustomStackedIcons(
    modifier: Modifier = Modifier,
    tag: StackedIcon.SmallTag,
    size: Dp,
    innerSize: Dp = size,
    tagSize: Dp = 24.dp,
    borderWidth: Dp = 2.dp,
) {
    Box(modifier = modifier.size(size)) {
        val main = tag.main
        Surface(
            modifier = Modifier.size(innerSize),
            shape = CircleShape,
            color = (main as? ImageResource.LocalWithBackground)?.backgroundColor ?: Color.Transparent,
        ) {
            Box(contentAlignment = Alignment.Center) {
                AsyncMediaItem(
                    modifier = Modifier.size(
                        (main as? ImageResource.LocalWithBackground)?.iconSize ?: DpSize(innerSize, innerSize)
                    ),
                    imageResource = main,
                )
            }
        }
        val tagIcon = tag.tag
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .size(tagSize + borderWidth * 2)
                .background(AppTheme.colors.backgroundSecondary, CircleShape)
                .padding(borderWidth),
        ) {
            AsyncMediaItem(
                modifier = Modifier
                    .background(
                        (tagIcon as? ImageResource.LocalWithBackground)?.backgroundColor ?: Color.Transparent,
                        CircleShape
                    )
                    .size(tagSize)
                    .clip(CircleShape),
                imageResource = tagIcon,
            )
        }
    }
}
