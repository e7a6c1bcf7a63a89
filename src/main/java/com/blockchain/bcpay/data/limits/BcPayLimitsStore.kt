/*
 * Caches limits responses in memory per Key, fetching them through the order API's getLimits call
 * under a ten-minute freshness window.
 */
package com.blockchain.bcpay.data.limits

import com.blockchain.api.bcpay.generated.api.OrderApi
import com.blockchain.api.bcpay.generated.model.GetLimits200Response
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

class BcPayLimitsStore(
    val orderApi: OrderApi
) : KeyedStore<BcPayLimitsStore.Key, GetLimits200Response> by
InMemoryCacheStoreBuilder().buildKeyed(
        storeId = "BcPayLimitsStore",
        fetcher = Fetcher.Keyed.ofOutcome { key: Key ->
            orderApi.getLimits(key.currencyPair, key.amount, key.paymentMethod, key.walletAddress)
        },
        mediator = FreshnessMediator(
            freshness = Freshness.ofMinutes(10)
        )
    ) {

    // As a data class, Key compares by value, so identical requests share one cache entry.
    data class Key(
        val currencyPair: String,
        val amount: String,
        val paymentMethod: OrderApi.PaymentMethodGetLimits?,
        val walletAddress: String?,
    )
}
