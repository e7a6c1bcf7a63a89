/*
 * Draws a circular main icon with a smaller circular tag badge overlapping its bottom-end corner,
 * both taken from a StackedIcon.SmallTag. The outer Box fixes the total footprint at size, and the
 * main icon sits at the Box's default top-start position at innerSize, so an innerSize smaller
 * than size leaves room for the badge to stick out. Background colours come from
 * ImageResource.LocalWithBackground when an icon is one, otherwise appColors.light.
 */
package com.blockchain.perps.presentation.components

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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.conditional

@Composable
fun PerpsCustomStackedIcons(
    modifier: Modifier = Modifier,
    icon: StackedIcon.SmallTag,
    size: Dp,
    innerSize: Dp = size,
    tagSize: Dp,
    padding: Dp
) {
    Box(
        modifier = modifier
            .size(size),
    ) {
        val mainBackground = icon.main as? ImageResource.LocalWithBackground
        Surface(
            modifier = Modifier.size(innerSize),
            shape = CircleShape,
            color = mainBackground?.backgroundColor ?: appColors.light
        ) {
            val mainIconBackground = icon.main as? ImageResource.LocalWithBackground
            Surface(
                modifier = Modifier.size(innerSize),
                shape = CircleShape,
                color = mainIconBackground?.backgroundColor ?: appColors.light
            ) {
                // matchParentSize with centre alignment keeps the image centred in the innerSize
                // circle when its iconSize is smaller.
                Box(
                    modifier = Modifier.matchParentSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // A LocalWithBackground resource uses its own iconSize, and any other resource
                    // fills the whole innerSize square.
                    Image(
                        modifier = Modifier.size(
                            (icon.main as? ImageResource.LocalWithBackground)?.iconSize
                                ?: DpSize(innerSize, innerSize)
                        ),
                        imageResource = icon.main,
                    )
                }
            }
        }
        // Tag badge in the bottom-end corner
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .size(tagSize + padding * 2)
                .background(AppTheme.colors.backgroundSecondary, shape = CircleShape)
                .padding(padding)
        ) {
            val tagIconBg = icon.tag as? ImageResource.LocalWithBackground
            val tagBackground = icon.tag as? ImageResource.LocalWithBackground
            // For example, tagSize 16 dp and padding 2 dp give a 20 dp badge whose padded inner
            // area holds a 16 dp tag image.
            Image(
                modifier = Modifier
                    .background(tagIconBg?.backgroundColor ?: appColors.light, CircleShape)
                    .conditional(tagBackground?.size == null) {
                        // The tag is set to tagSize only when tagBackground?.size is null, which
                        // includes a tag that is not LocalWithBackground; otherwise no size
                        // modifier is added here.
                        size(tagSize)
                    }
                    .clip(CircleShape),
                imageResource = icon.tag,
            )
        }
    }
}
