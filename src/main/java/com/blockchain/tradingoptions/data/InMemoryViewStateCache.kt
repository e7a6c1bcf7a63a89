package com.blockchain.tradingoptions.data

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.commonarch.presentation.mviv2.ViewStateCache
import java.util.concurrent.ConcurrentHashMap

/** The last view state stored under each key, for as long as the app runs. */
class InMemoryViewStateCache : ViewStateCache {
    private val states = ConcurrentHashMap<String, ViewState>()

    override suspend fun update(key: String, state: ViewState) {
        states[key] = state
    }

    override suspend fun cachedState(key: String): ViewState? = states[key]
}
