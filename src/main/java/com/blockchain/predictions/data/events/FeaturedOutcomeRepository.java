/*
 * Holds one featured outcome index, starting at 0, and serves it to FeaturedOutcomeService callers
 * as a StateFlow.
 */
package com.blockchain.predictions.data.events;

import com.blockchain.predictions.domain.events.FeaturedOutcomeService;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class FeaturedOutcomeRepository implements FeaturedOutcomeService {

    public final MutableStateFlow<Integer> _featuredOutcomeIndex = StateFlowKt.MutableStateFlow(0);
    /**
     * Read-only view over _featuredOutcomeIndex, so collectors see its current value and later
     * updates but cannot set it through this reference.
     */
    public final StateFlow<Integer> featuredOutcomeIndex = FlowKt.asStateFlow(_featuredOutcomeIndex);

    @Override
    public StateFlow<Integer> getFeaturedOutcomeIndex() {
        return featuredOutcomeIndex;
    }
}
