package com.blockchain.api.services

import com.blockchain.instrumentation.InstrumentationQueue
import com.blockchain.logging.Logger

// A missing request is logged and counted as ready.
internal suspend fun isSendSmsResponseReady(item: InstrumentationQueue.Item?): Boolean =
    when (item) {
        // Null counts as ready so a caller waiting on readiness stops instead of waiting forever.
        null -> {
            Logger.e("NULL REQUEST")
            true
        }
        else -> item.pickedResponse != null
    }
