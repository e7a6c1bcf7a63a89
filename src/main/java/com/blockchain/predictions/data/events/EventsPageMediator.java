package com.blockchain.predictions.data.events;

import com.blockchain.api.predictions.generated.model.MarketEventPageResponse;
import com.blockchain.store.CachedData;
import com.blockchain.store.Mediator;
import com.blockchain.store.impl.Freshness;
import com.blockchain.store.impl.FreshnessMediator;

public final class EventsPageMediator implements Mediator<EventsPageKey, MarketEventPageResponse> {
    /**
     * Only the first page consults this five-minute freshness. Pages requested after a cursor skip
     * it.
     */
    public final FreshnessMediator firstPageFreshness = new FreshnessMediator(Freshness.Companion.ofMinutes(5L));

    @Override
    public boolean shouldFetch(CachedData<EventsPageKey, MarketEventPageResponse> cachedData) {
        // No cache at all -> fetch
        if (cachedData == null) {
            return true;
        }

        // Subsequent pages (cursor != null) -> always fetch fresh data
        if (((EventsPageKey) cachedData.getKey()).getAfterCursor() != null) {
            return true;
        }

        // First page -> fetch once the cached data is older than five minutes
        return firstPageFreshness.shouldFetch(cachedData);
    }
}
