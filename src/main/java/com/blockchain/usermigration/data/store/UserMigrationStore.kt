package com.blockchain.usermigration.data.store

import com.blockchain.api.services.UserMigrationApiService
import com.blockchain.api.services.UserMigrationStatusResponse
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/** A migration product, and the currency its status is asked in (if any). */
data class UserMigrationStoreKey(val product: String, val currency: String?)

/** The migration status by product and currency, kept until the status changes. */
class UserMigrationStore(
    private val api: UserMigrationApiService,
) : KeyedStore<UserMigrationStoreKey, UserMigrationStatusResponse> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "UserMigrationStore",
    cacheConfiguration = CacheConfiguration.on(NotificationEvent.ExternalMigrationStatusChanged) +
        CacheConfiguration.onLogin(),
    fetcher = Fetcher.Keyed.ofOutcome { key -> api.migrationStatus(key.product, key.currency) },
    mediator = FreshnessMediator(Freshness.DURATION_5_MINUTE),
)
