/*
 * Draws an ImageResource by choosing a renderer for each variant: painterResource for local ids,
 * Coil's AsyncImage for URLs, a coloured Box with a centred icon, or a BitmapPainter over an
 * already resolved bitmap or drawable. Every variant that draws starts from one shared modifier
 * carrying the resource's size and clip. A colorFilter argument overrides the resource's own
 * filter for the id and URL variants. The resolved variants use only the argument.
 */
package com.blockchain.componentlib.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.core.graphics.drawable.toBitmap
import coil.compose.AsyncImage
import androidx.compose.foundation.Image as ComposeImage

/** Shows an [ImageResource] at its size and in its shape, where it has them. */
@Composable
fun Image(
    imageResource: ImageResource,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String? = imageResource.contentDescription,
    colorFilter: ColorFilter? = null,
    shape: Shape? = null
) {
    // The caller's modifier comes first, then the size, then the clip. A shape argument wins over
    // imageResource.shape, and a null size or shape adds the empty Modifier. For example, size
    // 24.dp with CircleShape gives a 24dp circle.
    val sized = modifier
        .then(imageResource.size?.let { Modifier.size(it) } ?: Modifier)
        .then((shape ?: imageResource.shape)?.let { Modifier.clip(it) } ?: Modifier)
    when (imageResource) {
        is ImageResource.Local -> ComposeImage(
            painter = painterResource(imageResource.id),
            contentDescription = contentDescription,
            modifier = sized,
            contentScale = contentScale,
            colorFilter = colorFilter ?: imageResource.colorFilter
        )
        is ImageResource.Remote -> AsyncImage(
            model = imageResource.url,
            contentDescription = contentDescription,
            modifier = sized.then(imageResource.onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier),
            contentScale = contentScale,
            colorFilter = colorFilter ?: imageResource.colorFilter
        )
        is ImageResource.LocalWithBackground -> Box(
            modifier = sized.background(imageResource.backgroundColor),
            contentAlignment = Alignment.Center
        ) {
            // The icon is sized by iconSize, not the resource size. The outer Box supplies the
            // clipped background at the full size and centres the icon inside it.
            ComposeImage(
                painter = painterResource(imageResource.id),
                contentDescription = contentDescription,
                modifier = Modifier.size(imageResource.iconSize),
                contentScale = contentScale,
                colorFilter = colorFilter ?: imageResource.colorFilter
            )
        }
        is ImageResource.LocalWithResolvedBitmap -> ComposeImage(
            painter = remember(imageResource.bitmap) { BitmapPainter(imageResource.bitmap.asImageBitmap()) },
            contentDescription = contentDescription,
            modifier = sized,
            contentScale = contentScale,
            colorFilter = colorFilter
        )
        is ImageResource.LocalWithResolvedDrawable -> ComposeImage(
            painter = remember(imageResource.drawable) {
                // The conversion sits inside remember keyed on the drawable. It reruns only when a
                // different drawable arrives, not on every recomposition.
                BitmapPainter(imageResource.drawable.toBitmap().asImageBitmap())
            },
            contentDescription = contentDescription,
            modifier = sized,
            contentScale = contentScale,
            colorFilter = colorFilter
        )
        // None emits no layout node, so the modifier, size and clip take no space.
        ImageResource.None -> Unit
    }
}
