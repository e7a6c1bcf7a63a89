/*
 * Builds a callback that, each time it is invoked, sets showConfirmDialog to true.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
private fun ShowConfirmDialogTrigger(
    showConfirmDialog: MutableState<Boolean>
) = {
    showConfirmDialog.value = true
}
