/*
 * Wraps another ImageTransformer and hands its unoverridden members to that delegate. The
 * placeholder configuration always has zero size, whatever density, container size or intrinsic
 * image size is passed.
 */
package com.blockchain.home.presentation.juneai.markdown

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Density

import com.mikepenz.markdown.model.ImageTransformer
import com.mikepenz.markdown.model.PlaceholderConfig

class JuneImageTransform(imageTransformer: ImageTransformer) : ImageTransformer by imageTransformer {
    /**
     * This override adds no behaviour and returns the super implementation's result unchanged.
     */
    @Composable
    override fun intrinsicSize(painter: Painter): Size {
        return super.intrinsicSize(painter)
    }

    override fun placeholderConfig(
        density: Density,
        containerSize: Size,
        intrinsicImageSize: Size
    ): PlaceholderConfig = PlaceholderConfig(size = Size.Zero)
}
