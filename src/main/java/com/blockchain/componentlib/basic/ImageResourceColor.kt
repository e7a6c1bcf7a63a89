/*
 * Picks an accent colour for an ImageResource by turning it into a bitmap and choosing its most
 * saturated coarse colour bucket, falling back to the given colour when nothing qualifies. Local
 * drawables are rasterised at a small fixed size right away, while remote URLs are loaded off the
 * main thread with a Coil ImageLoader taken from the Koin scope. Until a remote load finishes, the
 * fallback colour is shown.
 */
package com.blockchain.componentlib.basic

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.compose.currentKoinScope

@Composable
fun ImageResource.rememberDominantColor(fallback: Color): Color = when (val resource = this) {
    is ImageResource.Local -> rememberResDominantColor(resource.id, fallback)
    is ImageResource.LocalWithBackground -> rememberResDominantColor(resource.id, fallback)
    is ImageResource.LocalWithResolvedBitmap -> remember(resource.bitmap) {
        resource.bitmap.dominantVibrantColor() ?: fallback
    }
    is ImageResource.LocalWithResolvedDrawable -> remember(resource.drawable) {
        resource.drawable.renderToBitmap().dominantVibrantColor() ?: fallback
    }
    is ImageResource.Remote -> rememberRemoteDominantColor(resource.url, fallback)
    ImageResource.None -> fallback
}

@Composable
private fun rememberResDominantColor(id: Int, fallback: Color): Color {
    val context = LocalContext.current
    // Context and fallback are not keys, so only a change of resource id redraws and rescans the
    // drawable.
    return remember(id) {
        ContextCompat.getDrawable(context, id)
            ?.renderToBitmap()
            ?.dominantVibrantColor()
            ?: fallback
    }
}

@Composable
private fun rememberRemoteDominantColor(url: String, fallback: Color): Color {
    // Preview rendering skips the network load and shows the fallback.
    if (LocalInspectionMode.current) return fallback
    val context = LocalContext.current
    val scope = currentKoinScope()
    val imageLoader = remember(scope) { scope.get<ImageLoader>() }
    // The state holder survives key changes, so after a URL change the previous colour stays until
    // the new load completes.
    val color by produceState(initialValue = fallback, key1 = url, key2 = imageLoader) {
        value = withContext(Dispatchers.IO) {
            val request = ImageRequest.Builder(context)
                .data(url)
                .allowHardware(false)
                .build()
            (imageLoader.execute(request) as? SuccessResult)?.image?.toBitmap()?.dominantVibrantColor()
                ?: fallback
        }
    }
    return color
}

fun Drawable.renderToBitmap(size: Int = 48): Bitmap {
    val bitmap = createBitmap(size, size)
    // This overwrites the drawable's own bounds and stretches it to fill the square.
    setBounds(0, 0, size, size)
    draw(Canvas(bitmap))
    return bitmap
}

/**
 * Groups opaque, reasonably saturated mid-brightness pixels into coarse colour buckets and
 * returns the bucket with the highest accumulated saturation, or null if none qualifies.
 */
fun Bitmap.dominantVibrantColor(): Color? {
    val source = if (config == Bitmap.Config.HARDWARE) copy(Bitmap.Config.ARGB_8888, false) else this
    // A failed copy yields no colour rather than an exception.
    if (source == null) return null
    val pixels = IntArray(source.width * source.height)
    source.getPixels(pixels, 0, source.width, 0, 0, source.width, source.height)
    val buckets = HashMap<Int, Float>()
    val hsv = FloatArray(3)
    for (c in pixels) {
        // Pixels with alpha under 128 are skipped.
        if ((c ushr 24) < 128) continue
        android.graphics.Color.colorToHSV(c, hsv)
        // Greys (saturation 0), near-black and near-white pixels such as pure white (value 1.0)
        // are excluded.
        if (hsv[1] < 0.15f || hsv[2] < 0.15f || hsv[2] > 0.95f) continue
        // Drop the low 3 bits of each channel so similar colours share a bucket
        val key = c and 0x00F8F8F8
        // Adding saturation instead of a count makes vivid pixels weigh more than dull ones.
        buckets[key] = (buckets[key] ?: 0f) + hsv[1]
    }
    // The key has no alpha, so OR restores opacity, for example 0x00F83010 becomes 0xFFF83010.
    return buckets.maxByOrNull { it.value }?.key?.let { Color(it or (0xFF shl 24)) }
}
