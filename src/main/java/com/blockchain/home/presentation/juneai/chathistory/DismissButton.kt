/*
 * Dismiss button for the delete confirm dialog: it clears the shared flag and leaves the session
 * untouched.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun DismissButtonI(
    showConfirmDialog: MutableState<Boolean>,
    content: @Composable RowScope.() -> Unit
) = TextButton(onClick = { showConfirmDialog.value = false }, content = content)
