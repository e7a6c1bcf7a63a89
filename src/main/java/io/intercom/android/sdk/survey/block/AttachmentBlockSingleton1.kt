/*
 * Supplies a fixed sample input for rendering AttachmentBlock, built through the Block and
 * BlockAttachment builders.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.blocks.lib.models.BlockAttachment
import kotlin.collections.listOf

/**
 * The single attachment gets only a name, with no content type or size, and isAdmin is passed as
 * false.
 */
internal val attachmentBlockPreview: @Composable () -> Unit = {
    AttachmentBlock(
        block = BlockRenderData(
            Block.Builder()
                .withAttachments(
                    listOf(
                        BlockAttachment.Builder().withName("Attachment Name.type").build(),
                    ),
                )
                .build(),
        ),
        isAdmin = false,
    )
}
