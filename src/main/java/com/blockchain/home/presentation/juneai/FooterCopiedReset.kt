/*
 * Waits 1200 ms, then sets the copied flag back to false.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun resetCopied(copied: MutableState<Boolean>) {
    delay(1200)
    copied.value = false
}
