/*
 * Shows a remote image in Compose by loading its URL through Coil. Each call builds an image
 * loader that can decode animated images, GIFs and SVGs, then an image request that adds
 * crossfade, optional single-play animation and fallback/error drawables. Both are handed to an
 * async painter drawn by the foundation Image. When EnvironmentUtil reports a test run, caching is
 * turned off and images load at original size.
 */
package zendesk.ui.android.common.image

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.repeatCount
import coil.size.Size
import zendesk.ui.android.compose.utils.EnvironmentUtil

@Composable
fun Image(
    url: String,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    animate: Boolean = true,
    fallback: Int? = null,
    error: Int? = null,
    fallbackColor: androidx.compose.ui.graphics.Color? = null,
    errorColor: androidx.compose.ui.graphics.Color? = null,
    placeholder: Painter? = null
) {
    val context = LocalContext.current
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // Registers decoders beyond the default bitmap ones so animated formats and SVGs can
            // be rendered.
            add(ImageDecoderDecoder.Factory())
            add(GifDecoder.Factory())
            add(SvgDecoder.Factory())
        }
        .apply {
            // Under test, every cache layer is disabled so no result is reused between runs.
            if (EnvironmentUtil.isUnderTest()) {
                memoryCachePolicy(CachePolicy.DISABLED)
                diskCachePolicy(CachePolicy.DISABLED)
                networkCachePolicy(CachePolicy.DISABLED)
            }
        }
        .build()

    val request = ImageRequest.Builder(context)
        .data(url)
        .crossfade(true)
        .apply {
            if (EnvironmentUtil.isUnderTest()) {
                // Loads at intrinsic size instead of resolving a size from layout.
                size(Size.ORIGINAL)
            }

            // A repeat count of zero plays an animation once and then stops.
            if (!animate) {
                repeatCount(0)
            }
            applyFallback(fallback, fallbackColor)
            applyError(error, errorColor)
        }
        .diskCacheKey(url)
        .diskCachePolicy(if (EnvironmentUtil.isUnderTest()) CachePolicy.DISABLED else CachePolicy.ENABLED)
        .build()

    // The same scale goes to the painter and the Image so loading and drawing use one content
    // scale.
    Image(
        painter = rememberAsyncImagePainter(
            model = request,
            imageLoader = imageLoader,
            placeholder = placeholder,
            contentScale = scale
        ),
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = scale
    )
}

/**
 * A resource id wins over a color, and the color is used only when the id is null. For example,
 * (null, Color.Red) sets a red ColorDrawable, and (null, null) returns the builder unchanged.
 */
fun ImageRequest.Builder.applyFallback(fallback: Int?, fallbackColor: Color?): ImageRequest.Builder =
    if (fallback != null) {
        fallback(fallback)
    } else {
        fallbackColor?.let { fallback(ColorDrawable(it.toArgb())) }
        this
    }

/**
 * Same precedence as applyFallback, applied to the error drawable.
 */
fun ImageRequest.Builder.applyError(error: Int?, errorColor: Color?): ImageRequest.Builder =
    if (error != null) {
        error(error)
    } else {
        errorColor?.let { error(ColorDrawable(it.toArgb())) }
        this
    }


@Preview(showBackground = true)
@Composable
private fun SmallImagePreview() {
    // Centers a sample remote image at a fixed 200dp size for design-time preview.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Image(
            url = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRMrSKCU00zc6mm0j-T2Sgm6txurUiT1TMw85N1Rq2DUwc0x4Ln3jMurYwLiOmef1ECGvMw7GhAStqfp55hqI0663wsMHLD6lqR5bFj-w&s=10",
            contentDescription = "Small image preview",
            modifier = Modifier.size(200.dp)
        )
    }
}
