/*
 * Renders the confirm action of the delete dialog: one tap deletes the session this button was
 * built with, then hides the dialog by clearing the shared showConfirmDialog flag.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.blockchain.ChatSession
import com.blockchain.home.presentation.R

private class ConfirmDeleteButton(
    private val delete: (ChatSession) -> Unit,
    private val session: ChatSession,
    private val showConfirmDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The session deleted is the one captured at construction, not one looked up when the
        // button is tapped.
        TextButton(
            onClick = {
                delete(session)
                showConfirmDialog.value = false
            },
            content = { Text(stringResource(R.string.label_confirm)) }
        )
    }
}
