/*
 * Stacks three TextBlocks in a top-arranged, start-aligned, full-width column, each built from a
 * paragraph Block whose align value is left, center or right.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block

internal val textBlockAlignmentPreview: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Local helper so the three blocks differ only in align string and text; the type is
        // always the serialized name of BlockType.PARAGRAPH.
        fun buildBlock(align: String, text: String): Block =
            Block.Builder().withType(BlockType.PARAGRAPH.serializedName).withAlign(align).withText(text).build()

        // Each TextBlock receives fillMaxWidth, so if it applies the modifier, the block's own
        // align value places the text, not the column's Start alignment.
        TextBlock(modifier = Modifier.fillMaxWidth(), blockRenderData = BlockRenderData(buildBlock("left", "Left")))
        TextBlock(modifier = Modifier.fillMaxWidth(), blockRenderData = BlockRenderData(buildBlock("center", "Center")))
        TextBlock(modifier = Modifier.fillMaxWidth(), blockRenderData = BlockRenderData(buildBlock("right", "Right")))
    }
}
