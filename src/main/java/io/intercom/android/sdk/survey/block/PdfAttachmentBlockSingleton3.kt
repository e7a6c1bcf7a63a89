/*
 * Renders AttachmentBlock with a sample attachment whose content type is application/pdf, with a
 * human-readable size string and a long name that has inner spaces.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.blocks.lib.models.BlockAttachment
import kotlin.collections.listOf

/**
 * Unlike attachmentBlockPreview, this sets content type and size as well as the name, still
 * wrapped in BlockRenderData with isAdmin false.
 */
internal val pdfAttachmentBlockPreview: @Composable () -> Unit = {
    AttachmentBlock(
        block = BlockRenderData(
            Block.Builder()
                .withAttachments(
                    listOf(
                        BlockAttachment.Builder().withContentType("application/pdf")
                            .withName("Attachment Name name name name     .pdf")
                            .withHumanFileSize("100 KB").build(),
                    ),
                )
                .build(),
        ),
        isAdmin = false,
    )
}
