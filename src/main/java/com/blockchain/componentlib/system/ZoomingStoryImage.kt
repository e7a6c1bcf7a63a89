/*
 * Draws a full-size image that grows from fromScale to toScale as progress advances, giving a slow
 * zoom across a story page.
 */
package com.blockchain.componentlib.system

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.util.lerp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource

/**
 * progress(0..1) -> scale(from..to)
 * default scale is 1.0..1.1
 */
@Composable
fun ZoomingStoryImage(
    resource: ImageResource,
    progress: Float,
    modifier: Modifier = Modifier,
    fromScale: Float = 1f,
    toScale: Float = 1.1f,
    easing: Easing = FastOutSlowInEasing,
    scale: ContentScale = ContentScale.Crop
) {
    // Progress is clamped to 0..1 before easing, so a value like 1.3 stops at toScale instead of
    // overshooting.
    val s = lerp(fromScale, toScale, easing.transform(progress.coerceIn(0f, 1f)))
    Image(
        imageResource = resource,
        modifier = modifier
            .fillMaxSize()
            .graphicsLayer {
                // Scaling in the graphics layer changes only drawing, not layout, so the image's
                // measured size stays fixed.
                scaleX = s
                scaleY = s
            },
        contentScale = scale
    )
}
