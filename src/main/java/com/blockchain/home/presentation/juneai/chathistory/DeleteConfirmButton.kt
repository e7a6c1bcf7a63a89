/*
 * Text button that deletes one chat session, then closes the confirm dialog through a shared flag.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.blockchain.ChatSession

/**
 * If delete throws, the flag is never cleared and the dialog stays open.
 */
@Composable
fun DeleteConfirmButtonIn(
    session: ChatSession,
    delete: (ChatSession) -> Unit,
    showConfirmDialog: MutableState<Boolean>,
    content: @Composable RowScope.() -> Unit
) = TextButton(onClick = {
    delete(session)
    showConfirmDialog.value = false
}, content = content)
