/*
 * Hides the text selection toolbar as soon as a pointer first touches down.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.platform.TextToolbar

private suspend fun AwaitPointerEventScope.hideToolbarOnFirstDown(textToolbar: TextToolbar) {
    // The Initial pass sees the press before child handlers can consume it.
    awaitFirstDown(pass = PointerEventPass.Initial)
    textToolbar.hide()
}
