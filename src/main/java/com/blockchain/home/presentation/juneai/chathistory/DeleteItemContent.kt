/*
 * Renders the delete area shown beside a chat history row at a fixed width given in dp.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class DeleteItemContent(
    private val deleteComponentWidthSize: Float,
    private val showConfirmDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        // A tap here deletes nothing. It only sets the shared flag that opens the confirm dialog,
        // and the actual delete is left to the confirm button.
        ChatHistoryItemDelete(
            modifier = modifier.width(deleteComponentWidthSize.dp),
            onDeleteClicked = {
                showConfirmDialog.value = true
            }
        )
    }
}
