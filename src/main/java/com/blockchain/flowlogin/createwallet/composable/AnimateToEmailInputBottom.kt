/*
 * Waits briefly, then animates scrolling to stop short of the content's end by the email input's
 * measured height.
 */
package com.blockchain.flowlogin.createwallet.composable

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

private suspend fun animateToEmailInputBottom(
    scrollState: ScrollState,
    emailInputHeight: MutableIntState
) {
    delay(300) // Short delay before scrolling
    // For example, a maxValue of 1200 and a height of 200 give a target of 1000.
    scrollState.animateScrollTo(
        scrollState.maxValue - emailInputHeight.intValue
    )
}
