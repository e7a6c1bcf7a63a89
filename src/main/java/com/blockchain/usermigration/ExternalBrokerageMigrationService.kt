package com.blockchain.usermigration

import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency

/** The user's move from the external brokerage: where it stands, and the move itself. */
interface ExternalBrokerageMigrationService {
    suspend fun migrationStatus(
        currency: Currency? = null,
        product: MigrationProduct,
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale),
    ): Outcome<Exception, MigrationStatus>

    suspend fun migrate(): Outcome<MigrationFailedError, Unit>
}
