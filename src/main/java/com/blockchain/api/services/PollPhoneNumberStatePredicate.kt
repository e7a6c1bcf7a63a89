/*
 * Tests a tracked queue item: returns true when the item is null or already has a pickedResponse,
 * and false while pickedResponse is still null.
 */
package com.blockchain.api.services

import com.blockchain.instrumentation.InstrumentationQueue
import com.blockchain.logging.Logger

class PollPhoneNumberStatePredicate : suspend (InstrumentationQueue.Item?) -> Boolean {
    override suspend fun invoke(request: InstrumentationQueue.Item?): Boolean =
        when {
            request == null -> true.also {
                // A null item is logged as an error and still counts as true.
                Logger.e("NULL REQUEST")
            }
            request.pickedResponse == null -> false
            else -> true
        }
}
