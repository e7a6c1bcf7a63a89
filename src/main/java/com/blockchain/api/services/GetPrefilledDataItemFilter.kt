package com.blockchain.api.services

import com.blockchain.instrumentation.InstrumentationQueue
import com.blockchain.logging.Logger

// True once a response has been picked; a missing item is logged and also counts as done.
class GetPrefilledDataItemFilter : suspend (InstrumentationQueue.Item?) -> Boolean {
    override suspend fun invoke(value: InstrumentationQueue.Item?): Boolean {
        // Null counts as done so a wait ends rather than hanging on a removed item.
        if (value == null) {
            Logger.e("NULL REQUEST")
            return true
        }
        // Remains false until a response has been picked for this item.
        return value.pickedResponse != null
    }
}
