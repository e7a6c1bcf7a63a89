/*
 * Function object that closes the confirm dialog by clearing the shared flag, and deletes nothing.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.runtime.MutableState

private class DismissConfirmDialogAction(
    private val showConfirmDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showConfirmDialog.value = false
    }
}
