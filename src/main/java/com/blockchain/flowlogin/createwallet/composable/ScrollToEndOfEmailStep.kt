/*
 * Waits 300 ms, then animates the scroll to its maximum offset, the content's end.
 */
package com.blockchain.flowlogin.createwallet.composable

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.delay

private suspend fun scrollToEndOfEmailStep(scrollState: ScrollState) {
    delay(300) // Short delay before scrolling
    scrollState.animateScrollTo(scrollState.maxValue)
}
