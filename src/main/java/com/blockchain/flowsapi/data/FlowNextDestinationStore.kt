/*
 * Caches next-destination flow responses in memory, keyed by the request body, and invalidates
 * them on onboarding or migration status changes. The fetcher calls the flows API and wraps the
 * result: a non-null DTO becomes a next-destination response, and null becomes the shared empty
 * response. For each lookup, the mediator checks the cached entry and decides whether to hit the
 * API again.
 */
package com.blockchain.flowsapi.data

import com.blockchain.api.flows.models.FlowRequestDto
import com.blockchain.api.services.FlowsApiService
import com.blockchain.outcome.map
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.CachedData
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.Mediator
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder

class FlowNextDestinationStore(
    private val flowsApiService: FlowsApiService,
) : KeyedStore<FlowRequestDto, FlowResponse> by InMemoryCacheStoreBuilder()
    .buildKeyed(
        storeId = "FlowNextDestinationStore",
        cacheConfiguration = CacheConfiguration.onOnboardingStatusChanged()
            .plus(
                CacheConfiguration.onMigrationStatusChanged(),
            ),
        fetcher = Fetcher.Keyed.ofOutcome { body ->
            flowsApiService.getNextDestination(body).map {
                if (it != null) FlowResponse.FlowNextDestinationResponse(it) else FlowResponse.FlowEmptyResponse
            }
        },
        mediator = object : Mediator<FlowRequestDto, FlowResponse> {
            override fun shouldFetch(cachedData: CachedData<FlowRequestDto, FlowResponse>?): Boolean {
                // With no cached entry the store always fetches; otherwise the decision rests on
                // the cached response type and its lastFetched value.
                return cachedData?.let {
                    shouldFetch(it.data, it.lastFetched)
                } ?: true
            }

            // A real destination is refetched on every lookup, so only empty responses are served
            // from cache. For an empty response, a lastFetched value of 200,000 keeps the cached
            // entry, while 300,001 triggers a new fetch.
            private fun shouldFetch(data: FlowResponse, dataAgeMillis: Long): Boolean {
                return when (data) {
                    is FlowResponse.FlowNextDestinationResponse -> true
                    // five minutes
                    is FlowResponse.FlowEmptyResponse -> dataAgeMillis > 300_000L
                    else -> throw IllegalStateException("Unknown response type")
                }
            }
        },
    )
