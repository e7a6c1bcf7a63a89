/*
 * Caches the payment-methods reply in memory, filled by asking BcPayPaymentsRawApi for methods
 * with the PAY capability. Every Store call is delegated to the built in-memory store. Its cache
 * configuration is tied to the card added, card deleted and dashboard pull-to-refresh events, and
 * a FreshnessMediator sets a 15-minute freshness window.
 */
package com.blockchain.bcpay.data.paymentmethods

import com.blockchain.api.bcpay.generated.api.PaymentsApi
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

class BcPayPaymentMethodsStore(
    private val paymentsRawApi: BcPayPaymentsRawApi,
) : Store<BcPayPaymentMethodsResponse> by InMemoryCacheStoreBuilder().build(
    storeId = "BcPayPaymentMethodsStore",
    cacheConfiguration = CacheConfiguration.on(
        NotificationEvent.CardAdded,
        NotificationEvent.CardDeleted,
        NotificationEvent.MainDashboardPullToRefresh,
    ),
    fetcher = Fetcher.ofOutcome {
        /**
         * The call already returns an Outcome, so the fetcher is built with ofOutcome.
         */
        paymentsRawApi.getPaymentMethods(PaymentsApi.CapabilityGetPaymentMethods.PAY)
    },
    mediator = FreshnessMediator(
        Freshness.ofMinutes(15L),
    ),
)
