package com.blockchain.componentlib.tablerow.custom

import com.blockchain.componentlib.basic.ImageResource

/** The icon of a row: none, one image, an image with a small tag image on its corner, or two overlapping images. */
sealed interface StackedIcon {
    object None : StackedIcon
    data class SingleIcon(val icon: ImageResource) : StackedIcon
    data class SmallTag(val main: ImageResource, val tag: ImageResource) : StackedIcon
    data class OverlappingPair(val front: ImageResource, val back: ImageResource) : StackedIcon
}
