/*
 * Renders one cell of a staggered GIF grid: the block at the given index is drawn full width, and
 * a click on it is passed to the callback.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.composer

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.survey.block.ImageBlock

class GifGridItemContent(
    private val items: List<Block>,
    private val onGifClick: (Block) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyStaggeredGridItemScope, index: Int) {
        // The index must lie within items, or this lookup throws IndexOutOfBoundsException during
        // composition.
        with(items[index]) {
            ImageBlock(
                block = this,
                fullWidth = true,
                onImageClick = onGifClick
            )
        }
    }
}
