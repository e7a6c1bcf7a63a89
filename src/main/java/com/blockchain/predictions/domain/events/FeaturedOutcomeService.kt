package com.blockchain.predictions.domain.events

import kotlinx.coroutines.flow.StateFlow

interface FeaturedOutcomeService {
    /**
     * A StateFlow always holds a current index, so collectors receive the latest value at once.
     */
    val featuredOutcomeIndex: StateFlow<Int>
}
