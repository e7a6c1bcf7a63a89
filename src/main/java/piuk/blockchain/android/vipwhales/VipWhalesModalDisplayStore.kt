/*
 * Keeps an in-memory cache of the VIP modal display response, which is fetched from the wallet
 * public key service. Cached data counts as fresh for five hours, and the cache is tied to the
 * VipModalDisplayed notification event.
 */
package piuk.blockchain.android.vipwhales

import com.blockchain.api.services.WalletPublicKeyService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

typealias VipModalDisplay = com.blockchain.api.selfcustody.ModalDisplayResponse

/**
 * Every Store member is delegated to the built cache store, and the class adds no behaviour of its
 * own.
 */
internal class VipWhalesModalDisplayStore(
    private val walletPublicKeyService: WalletPublicKeyService
) : Store<VipModalDisplay> by InMemoryCacheStoreBuilder().build(
    storeId = "VipWhalesModalDisplayStore",
    cacheConfiguration = CacheConfiguration.on(
        NotificationEvent.VipModalDisplayed
    ),
    fetcher = Fetcher.ofOutcome {
        /**
         * This remote call is the store's only data source.
         */
        walletPublicKeyService.vipModalDisplay()
    },
    mediator = FreshnessMediator(Freshness.ofHours(5))
) {
    companion object
}
