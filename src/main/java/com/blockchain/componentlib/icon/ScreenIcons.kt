package com.blockchain.componentlib.icon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.theme.AppTheme

/** The large round icon at the top of a screen. */
@Composable
fun ScreenIcon(
    imageVector: ImageResource,
    backgroundColor: Color = AppTheme.colors.backgroundSecondary,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .size(88.dp)
            .background(backgroundColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Image(imageResource = imageVector, modifier = Modifier.size(44.dp))
    }
}

/** A [ScreenIcon] with a small [brandMark] (a status or a logo) on its lower corner. */
@Composable
fun ScreenStatusIcon(
    imageResource: ImageResource,
    brandMark: ImageResource,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.size(96.dp)) {
        ScreenIcon(imageVector = imageResource, modifier = Modifier.align(Alignment.Center))
        Image(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .offset(x = (-4).dp, y = (-4).dp)
                .size(32.dp)
                .background(AppTheme.colors.background, CircleShape)
                .padding(4.dp),
            imageResource = brandMark
        )
    }
}
