/*
 * Decides when a cached perps account summary should be refetched, based on the onboarding state
 * stored in the cached response.
 */
package com.blockchain.perps.data.user

import com.blockchain.api.perps.data.PerpsAccountResponse
import com.blockchain.perps.domain.user.PerpsOnboardingState
import com.blockchain.store.CachedData
import com.blockchain.store.Mediator
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

object AccountSummaryMediator : Mediator<AccountSummaryKey, PerpsAccountResponse> {

    /**
     * Freshness rule applied only to finished onboarding states, with a 20-second window.
     */
    private val finalisedStateMediator = FreshnessMediator<AccountSummaryKey, PerpsAccountResponse>(
        Freshness.ofSeconds(20)
    )

    override fun shouldFetch(cachedData: CachedData<AccountSummaryKey, PerpsAccountResponse>?): Boolean {
        if (cachedData == null) return true

        val state = PerpsOnboardingState.from(cachedData.data.onBoarding.state)
        // COMPLETED or EXPIRED defer to the 20-second freshness check; any other state returns
        // true, so unfinished onboarding is fetched on every check.
        return when (state) {
            in setOf(
                PerpsOnboardingState.COMPLETED,
                PerpsOnboardingState.EXPIRED
            ) -> finalisedStateMediator.shouldFetch(cachedData)
            else -> true
        }
    }
}
