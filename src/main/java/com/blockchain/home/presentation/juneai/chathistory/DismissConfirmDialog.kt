/*
 * Builds a callback that hides the confirm dialog by clearing its flag.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.runtime.MutableState

private fun confirmDialogDismissAction(
    showConfirmDialog: MutableState<Boolean>
): () -> Unit = { showConfirmDialog.value = false }
