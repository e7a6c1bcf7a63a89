package piuk.blockchain.android.vipwhales

import com.blockchain.api.services.WalletPublicKeyService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * The Unit key means the store holds a single value. It stays fresh for five hours, and its cache
 * is tied to the VipModalDisplayed notification event.
 */
internal class VipWhalesModalDisplayStore(
    private val walletPublicKeyService: WalletPublicKeyService
) : Store<VipModalDisplay, Unit> by InMemoryCacheStoreBuilder().build(
    storeId = "VipWhalesModalDisplayStore",
    cacheConfig = CacheConfiguration.on(
        key = NotificationEvent.VipModalDisplayed
    ),
    fetcher = Fetcher.ofOutcome {
        walletPublicKeyService.vipModalDisplay()
    },
    freshnessMediator = FreshnessMediator(freshnessStrategy = Freshness.ofHours(5))
) {
    companion object
}
