package com.blockchain.componentlib.basic

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/** What an [Image] shows: a drawable of the app, a picture at a URL, a bitmap or drawable, or nothing. */
sealed class ImageResource(
    val contentDescription: String? = null,
    val shape: Shape? = null,
    val size: Dp? = null
) {
    open fun withTint(color: Color): ImageResource = when (this) {
        is LocalWithBackground -> LocalWithBackground(
            id, backgroundColor, ColorFilter.tint(color), contentDescription, iconSize, backgroundSize, shape ?: CircleShape
        )
        is Remote -> Remote(url, contentDescription, ColorFilter.tint(color), shape, size, onClick)
        else -> this
    }

    open fun withSize(size: Dp): ImageResource = when (this) {
        is Remote -> Remote(url, contentDescription, colorFilter, shape, size, onClick)
        is LocalWithBackground -> LocalWithBackground(
            id, backgroundColor, colorFilter, contentDescription, iconSize, size, shape ?: CircleShape
        )
        is LocalWithResolvedBitmap -> LocalWithResolvedBitmap(bitmap, contentDescription, shape, size)
        is LocalWithResolvedDrawable -> LocalWithResolvedDrawable(drawable, contentDescription, shape, size)
        else -> this
    }

    class Local(
        @DrawableRes val id: Int,
        contentDescription: String? = null,
        val colorFilter: ColorFilter? = null,
        shape: Shape? = null,
        size: Dp? = null
    ) : ImageResource(contentDescription, shape, size) {
        fun copy(
            id: Int = this.id,
            contentDescription: String? = this.contentDescription,
            colorFilter: ColorFilter? = this.colorFilter,
            shape: Shape? = this.shape,
            size: Dp? = this.size
        ) = Local(id, contentDescription, colorFilter, shape, size)

        override fun withTint(color: Color): Local = copy(colorFilter = ColorFilter.tint(color))

        override fun withSize(size: Dp): Local = copy(size = size)

        fun withContentDescription(contentDescription: String): Local = copy(contentDescription = contentDescription)
    }

    class Remote(
        val url: String,
        contentDescription: String? = null,
        val colorFilter: ColorFilter? = null,
        shape: Shape? = null,
        size: Dp? = null,
        val onClick: (() -> Unit)? = null
    ) : ImageResource(contentDescription, shape, size)

    /** A drawable drawn at [iconSize] in the middle of a [backgroundSize] box of [backgroundColor]. */
    class LocalWithBackground(
        @DrawableRes val id: Int,
        val backgroundColor: Color,
        val colorFilter: ColorFilter? = null,
        contentDescription: String? = null,
        val iconSize: DpSize = DpSize(24.dp, 24.dp),
        val backgroundSize: Dp = 40.dp,
        shape: Shape = CircleShape
    ) : ImageResource(contentDescription, shape, backgroundSize)

    class LocalWithResolvedBitmap(
        val bitmap: Bitmap,
        contentDescription: String? = null,
        shape: Shape? = null,
        size: Dp? = null
    ) : ImageResource(contentDescription, shape, size)

    class LocalWithResolvedDrawable(
        val drawable: Drawable,
        contentDescription: String? = null,
        shape: Shape? = null,
        size: Dp? = null
    ) : ImageResource(contentDescription, shape, size)

    object None : ImageResource()
}

