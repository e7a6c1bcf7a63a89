/*
 * Holds an in-memory, per-currency cache of the eligible payment methods and fetches them through
 * the raw API, which returns an Outcome. An entry counts as fresh for fifteen minutes. The cache
 * is also bound to the listed notification events, such as card, KYC, questionnaire and email
 * changes and the dashboard pull-to-refresh.
 */
package com.blockchain.bcpay.data.paymentmethods

import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

internal class BcPayEligiblePaymentMethodsStore(
    private val api: BcPayEligibilityRawApi
) : KeyedStore<BcPayEligiblePaymentMethodsStore.Key, List<BcPayEligiblePaymentMethodDto>> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "BcPayEligiblePaymentMethodsStore",
    cacheConfiguration = CacheConfiguration
        .on(
            NotificationEvent.CardAdded,
            NotificationEvent.KycStatusChanged,
            NotificationEvent.CardDeleted,
            NotificationEvent.MainDashboardPullToRefresh,
            NotificationEvent.QuestionnaireCompleted,
            NotificationEvent.EmailUpdated,
            NotificationEvent.EmailVerified
        ),
    fetcher = Fetcher.Keyed.ofOutcome {
        /**
         * The key's currency goes straight to the API, so Key(null) is cached apart from every
         * named currency.
         */
        api.getEligiblePaymentMethods(it.currency)
    },
    mediator = FreshnessMediator(Freshness.ofMinutes(15L)),
) {
    // Data class equality lets keys with the same currency share one cache entry.
    data class Key(val currency: String?)
}
