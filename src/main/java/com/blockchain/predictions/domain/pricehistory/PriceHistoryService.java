package com.blockchain.predictions.domain.pricehistory;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface PriceHistoryService {
    Object availableIntervals(Continuation $completion);

    /**
     * Fetches history for several ids in one call, for a single interval.
     */
    Object priceHistory(List ids, PriceHistoryInterval interval, Continuation $completion);
}
