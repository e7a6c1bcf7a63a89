package com.blockchain.api.services

import com.blockchain.instrumentation.InstrumentationQueue
import com.blockchain.logging.Logger

// A missing request is logged and counted as ready.
internal suspend fun isSubmitChallengeDataResponseReady(item: InstrumentationQueue.Item?): Boolean =
    when (item) {
        // Null counts as ready so waiting stops; only a picked response otherwise makes it ready.
        null -> {
            Logger.e("NULL REQUEST")
            true
        }
        else -> item.pickedResponse != null
    }
