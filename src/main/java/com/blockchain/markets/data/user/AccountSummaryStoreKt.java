package com.blockchain.markets.data.user;

import com.blockchain.markets.domain.user.AccountSummary;
import com.blockchain.markets.domain.user.UserOnboardingState;
import com.blockchain.store.CachedData;
import com.blockchain.store.Mediator;
import com.blockchain.store.impl.Freshness;
import com.blockchain.store.impl.FreshnessMediator;

import kotlin.collections.SetsKt__SetsKt;

/**
 * Store helpers for the user account summary.
 */
public abstract class AccountSummaryStoreKt {
    public static final Mediator finalisedFreshnessMediator() {
        // Finished states are refetched only once this 20-second freshness window reports the
        // cache stale.
        final FreshnessMediator freshness = new FreshnessMediator(Freshness.Companion.ofSeconds(20L));
        return new Mediator() {
            // Finished onboarding states follow the freshness window; any other state always refetches.
            @Override
            public boolean shouldFetch(CachedData cachedData) {
                boolean shouldFetchCached;
                boolean shouldFetch = false;
                // With nothing cached there is nothing to judge, so a fetch is always requested.
                if (cachedData == null) {
                    return true;
                }
                // Cached data is cast to AccountSummary; any other type throws ClassCastException
                // here.
                AccountSummary data = (AccountSummary) cachedData.getData();
                // A null onboarding state is outside the set and so always refetches.
                if (SetsKt__SetsKt.setOf((Object[]) new UserOnboardingState[]{UserOnboardingState.COMPLETED, UserOnboardingState.EXPIRED}).contains(data.getOnBoardingState())) {
                    shouldFetchCached = freshness.shouldFetch(cachedData);
                    if (shouldFetchCached) {
                        shouldFetch = true;
                    }
                } else {
                    shouldFetch = true;
                }
                return shouldFetch;
            }
        };
    }
}
