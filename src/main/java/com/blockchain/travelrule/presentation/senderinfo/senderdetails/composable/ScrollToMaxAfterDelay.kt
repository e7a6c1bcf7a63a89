package com.blockchain.travelrule.presentation.senderinfo.senderdetails.composable

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.delay

// Waits briefly, then scrolls to the bottom of the content.
internal suspend fun scrollToMaxAfterDelay(scrollState: ScrollState) {
    delay(300)
    // maxValue is read only after the pause, so it includes any content growth during it.
    scrollState.animateScrollTo(scrollState.maxValue)
}
