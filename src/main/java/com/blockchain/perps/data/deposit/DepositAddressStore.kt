/*
 * Caches, in memory and per AddressParams, the deposit address that the perps API generates for
 * those parameters.
 */
package com.blockchain.perps.data.deposit

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.AddressParams
import com.blockchain.api.perps.data.DepositAddressResponse
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

class DepositAddressStore(
    private val perpsApi: PerpsApi,
) : KeyedStore<AddressParams, DepositAddressResponse> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "DepositAddressStore",
    fetcher = Fetcher.Keyed.ofOutcome(
        mapper = { params ->
            perpsApi.generateAddress(params)
        },
    ),
    mediator = FreshnessMediator(
        Freshness.ofMinutes(15L),
    ),
)
