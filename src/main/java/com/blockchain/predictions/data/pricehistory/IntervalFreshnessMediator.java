/*
 * Decides whether cached price history for a key must be fetched again. A missing cache entry or
 * an empty history always forces a fetch. Otherwise the entry stays fresh for a time window chosen
 * by its interval. shouldFetch reads the current time from the shared time provider and compares
 * it with the entry's last-fetched time plus the window from freshnessFor.
 */
package com.blockchain.predictions.data.pricehistory;

import com.blockchain.api.predictions.generated.model.PriceHistoryResponse;
import com.blockchain.api.predictions.generated.model.PriceHistoryResponseHistoryValueInner;
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval;
import com.blockchain.store.CachedData;
import com.blockchain.store.Mediator;
import com.blockchain.store.impl.Freshness;
import com.blockchain.utils.CurrentTimeProvider;

import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

public final class IntervalFreshnessMediator implements Mediator<PriceHistoryKey, PriceHistoryResponse> {
    @Override
    public boolean shouldFetch(CachedData<PriceHistoryKey, PriceHistoryResponse> cachedData) {
        if (cachedData == null) {
            return true;
        }
        Map<String, List<PriceHistoryResponseHistoryValueInner>> history =
                ((PriceHistoryResponse) cachedData.getData()).getHistory();
        if (history == null || history.isEmpty()) {
            return true;
        }
        long currentTimeMillis = CurrentTimeProvider.INSTANCE.currentTimeMillis();
        long lastFetched = cachedData.getLastFetched();
        // The entry is fresh only while now lies within lastFetched to lastFetched plus the
        // window, bounds included; e.g. a Day key fetched at 100000 ms stays fresh through 160000
        // ms. A clock reading earlier than lastFetched also forces a fetch.
        if (currentTimeMillis >= lastFetched && currentTimeMillis <= lastFetched + freshnessFor(((PriceHistoryKey) cachedData.getKey()).getInterval()).toMillis()) {
            return false;
        }
        return true;
    }

    public final Freshness freshnessFor(PriceHistoryInterval priceHistoryInterval) {
        // Longer intervals get longer windows, from 15 seconds for Hour up to 30 minutes for All.
        switch (priceHistoryInterval) {
            case Hour:
                return Freshness.Companion.ofSeconds(15);
            case SixHours:
                return Freshness.Companion.ofSeconds(30);
            case Day:
                return Freshness.Companion.ofMinutes(1);
            case Week:
                return Freshness.Companion.ofMinutes(5);
            case Month:
                return Freshness.Companion.ofMinutes(15);
            case All:
                return Freshness.Companion.ofMinutes(30);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
