package com.blockchain.componentlib.utils

import androidx.compose.ui.unit.Dp
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.image.LogoValue
import com.blockchain.image.LogoValueSource

fun LogoValueSource.toImageResource(): ImageResource = when (this) {
    is LogoValueSource.Remote -> ImageResource.Remote(url)
    is LogoValueSource.Local -> ImageResource.Local(logo.id)
}

/** The row icon of a logo; with a [size], each of its images is drawn at that size. */
fun LogoValue.toStackedIcon(size: Dp? = null): StackedIcon {
    fun LogoValueSource.image() = toImageResource().let { image -> size?.let { image.withSize(it) } ?: image }
    return when (this) {
        LogoValue.None -> StackedIcon.None
        is LogoValue.SingleIcon -> StackedIcon.SingleIcon(icon.image())
        is LogoValue.SmallTag -> StackedIcon.SmallTag(main.image(), tag.image())
        is LogoValue.OverlappingPair -> StackedIcon.OverlappingPair(front.image(), back.image())
    }
}
