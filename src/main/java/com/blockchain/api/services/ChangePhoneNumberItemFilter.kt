package com.blockchain.api.services

import com.blockchain.instrumentation.InstrumentationQueue
import com.blockchain.logging.Logger

// True once a response has been picked; a missing item is logged and also counts as done.
class ChangePhoneNumberItemFilter : suspend (InstrumentationQueue.Item?) -> Boolean {
    override suspend fun invoke(value: InstrumentationQueue.Item?): Boolean {
        // Treating null as done stops a wait on an item that is no longer queued.
        if (value == null) {
            Logger.e("NULL REQUEST")
            return true
        }
        // An item still queued without a picked response keeps the caller waiting.
        return value.pickedResponse != null
    }
}
