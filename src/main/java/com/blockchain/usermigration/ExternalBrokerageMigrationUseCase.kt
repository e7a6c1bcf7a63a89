/*
 * Turns the external brokerage migration status into a UI-facing state, and records the name of
 * each AVAILABLE, PENDING or COMPLETE result in a cache. On COMPLETE that recorded name is read
 * back to tell whether the user has only just finished migrating. So each result depends on what
 * earlier calls wrote.
 */
package com.blockchain.usermigration

import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.nabu.Feature
import com.blockchain.nabu.api.getuser.domain.UserFeaturePermissionService
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.getOrNull
import com.blockchain.preferences.ExternalBrokerageStateCache

class ExternalBrokerageMigrationUseCase(
    private val migrationService: ExternalBrokerageMigrationService,
    private val userFeaturePermissionService: UserFeaturePermissionService,
    private val externalBrokerageStateCache: ExternalBrokerageStateCache,
) {
    /**
     * Defaults to cached data refreshed when stale; callers may pass another FreshnessStrategy.
     */
    suspend fun externalBrokerageMigrationState(
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(
            RefreshStrategy.RefreshIfStale,
        ),
    ): ExternalBrokerageMigrationState {
        val migrationStatusResult = migrationService.migrationStatus(
            product = MigrationProduct.EXTERNAL_BROKERAGE,
            freshnessStrategy = freshnessStrategy,
        )

        // When no status value is obtained, None is returned at once and the cache is left
        // unchanged.
        val state = migrationStatusResult.getOrNull()?.state ?: return ExternalBrokerageMigrationState.None

        when (state) {
            MigrationState.AVAILABLE -> {
                return ExternalBrokerageMigrationState.Available(
                    hasCustodialBalance = userFeaturePermissionService.isEligibleFor(
                        Feature.CustodialAccounts,
                    ).firstOutcome().getOrDefault(false),
                ).also {
                    // Storing the name means a later COMPLETE sees AVAILABLE and reports
                    // justUpgraded true.
                    externalBrokerageStateCache.latestMigrationState = state.name
                }
            }

            MigrationState.PENDING -> {
                return ExternalBrokerageMigrationState.Pending.also {
                    externalBrokerageStateCache.latestMigrationState = state.name
                }
            }

            // justUpgraded is true only when the cached state parses and is not COMPLETE.
            // COMPLETE is written into the cache once it has been returned.
            MigrationState.COMPLETE -> return ExternalBrokerageMigrationState.Completed(
                justUpgraded =
                try {
                    // For example, a cached "PENDING" gives true and a cached "COMPLETE" gives
                    // false; a name matching no constant throws and yields false.
                    val latestSeenMigrationState = MigrationState
                        .valueOf(externalBrokerageStateCache.latestMigrationState)
                    latestSeenMigrationState != MigrationState.COMPLETE
                } catch (e: Exception) {
                    false
                },
            ).also {
                externalBrokerageStateCache.latestMigrationState = state.name
            }

            // The cache is not written here, so the last AVAILABLE, PENDING or COMPLETE name stays
            // stored.
            MigrationState.NOT_AVAILABLE -> return ExternalBrokerageMigrationState.None
        }
    }

    /**
     * True only when a status is obtained and its consolidationBalances is non-null, whatever its
     * state; it does not touch the cache.
     */
    suspend fun hasBalancesToConsolidate() = migrationService
        .migrationStatus(product = MigrationProduct.EXTERNAL_BROKERAGE)
        .getOrNull()?.consolidationBalances != null
}
