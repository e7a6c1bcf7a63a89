package com.blockchain.componentlib.media

import android.os.Build
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImage
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageCacheStrategy
import com.blockchain.componentlib.basic.ImageResource

/** What a media URL points at, where it needs its own decoder. */
enum class UrlType {
    GIF
}

/**
 * A picture loaded from [url], kept in the disk and memory caches; a GIF plays. While it loads
 * nothing shows, and on an error the [onErrorDrawable] (when given) shows in its place.
 */
@Composable
fun AsyncMediaItem(
    url: String,
    modifier: Modifier = Modifier,
    cacheStrategy: ImageCacheStrategy = ImageCacheStrategy.DISK_AND_MEMORY,
    contentScale: ContentScale = ContentScale.Fit,
    urlType: UrlType? = null,
    @DrawableRes onErrorDrawable: Int? = null
) {
    val context = LocalContext.current
    val request = remember(url, cacheStrategy, urlType) {
        ImageRequest.Builder(context)
            .data(url)
            .apply {
                when (cacheStrategy) {
                    ImageCacheStrategy.DISK_AND_MEMORY -> {
                        diskCachePolicy(CachePolicy.ENABLED)
                        memoryCachePolicy(CachePolicy.ENABLED)
                    }
                }
                if (urlType == UrlType.GIF) {
                    decoderFactory(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) AnimatedImageDecoder.Factory() else GifDecoder.Factory()
                    )
                }
            }
            .build()
    }
    AsyncImage(
        model = request,
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale,
        error = onErrorDrawable?.takeIf { it != 0 }?.let { painterResource(it) }
    )
}

/** An [ImageResource]: a remote one is loaded as [AsyncMediaItem] does, the others are drawn at once. */
@Composable
fun AsyncMediaItem(
    imageResource: ImageResource,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    @DrawableRes onErrorDrawable: Int? = null
) {
    when (imageResource) {
        is ImageResource.Remote -> AsyncMediaItem(
            url = imageResource.url,
            modifier = modifier,
            contentScale = contentScale,
            onErrorDrawable = onErrorDrawable
        )
        else -> Image(imageResource = imageResource, modifier = modifier, contentScale = contentScale)
    }
}
