/*
 * Holds the onboarding intro screens in an unkeyed in-memory store filled from the onboarding API.
 * Its freshness mediator is set to five days, so one cached copy serves every caller within that
 * time.
 */
package com.blockchain.predictions.data.onboarding

import com.blockchain.api.predictions.generated.api.OnboardingApi
import com.blockchain.api.predictions.generated.model.IntroScreens
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * The Outcome fetcher carries API failures as outcomes.
 */
internal class IntroScreenStore(
    private val onboardingApi: OnboardingApi,
) : Store<IntroScreens> by InMemoryCacheStoreBuilder().build(
    storeId = "PredictionsIntroScreenStore",
    fetcher = Fetcher.ofOutcome { onboardingApi.introScreens() },
    mediator = FreshnessMediator(Freshness.ofDays(5)),
) {
    companion object
}
