/*
 * Renders CodeBlock with a sample Block whose type is set to the serialized name of
 * BlockType.CODE, so it takes the code path.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block

internal val codeBlockPreview: @Composable () -> Unit = {
    CodeBlock(
        block = Block.Builder().withText("This is some code").withType(BlockType.CODE.serializedName).build(),
    )
}
