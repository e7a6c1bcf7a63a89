/*
 * Implements ExternalBrokerageMigrationService by reading migration status through a keyed store
 * and starting the migration through the API service. migrationStatus builds a store key from the
 * product identifier and an optional currency ticker, then converts the raw state string, tickers
 * and minor-unit amounts into domain types through the asset catalogue. Entries whose ticker the
 * catalogue does not know are dropped from the result. migrate calls the API, turns failures into
 * MigrationFailedError, and posts a notification event only after a success.
 */
package com.blockchain.usermigration.data

import com.blockchain.api.NabuApiException
import com.blockchain.api.services.MigrationApiBalance
import com.blockchain.api.services.UserMigrationApiService
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.FreshnessStrategy.Companion.withKey
import com.blockchain.data.firstOutcome
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.map
import com.blockchain.outcome.mapError
import com.blockchain.usermigration.ConsolidationBalances
import com.blockchain.usermigration.ExternalBrokerageMigrationService
import com.blockchain.usermigration.MigrationFailedError
import com.blockchain.usermigration.MigrationProduct
import com.blockchain.usermigration.MigrationState
import com.blockchain.usermigration.MigrationStatus
import com.blockchain.usermigration.data.store.UserMigrationStore
import com.blockchain.usermigration.data.store.UserMigrationStoreKey
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

internal class ExternalBrokerageMigrationRepository(
    private val migrationStore: UserMigrationStore,
    private val migrationApiService: UserMigrationApiService,
    private val notificationTransmitter: NotificationTransmitter,
    private val assetCatalogue: AssetCatalogue
) : ExternalBrokerageMigrationService {
    /**
     * The freshness strategy is paired with a key of product and currency, and a null currency
     * gives a key with no currency ticker.
     */
    override suspend fun migrationStatus(
        currency: Currency?,
        product: MigrationProduct,
        freshnessStrategy: FreshnessStrategy
    ): Outcome<Exception, MigrationStatus> {
        // The result is taken from the first outcome of the store stream for this key, and a
        // failure there becomes the returned error.
        return migrationStore.stream(
            freshnessStrategy.withKey(
                UserMigrationStoreKey(
                    product = product.toApiMigrationProduct(),
                    currency = currency?.networkTicker
                )
            )
        ).firstOutcome().map { response ->
            MigrationStatus(
                state = response.state.toMigrationState(),
                consolidationCurrencies = response.consolidationCurrencies.mapNotNull { networkTicker ->
                    assetCatalogue.assetInfoFromNetworkTicker(
                        networkTicker
                    )
                },
                consolidationBalances = response.consolidatedBalances?.let {
                    // Balances with unknown tickers are skipped, so two balances with one unknown
                    // ticker give a list of one. consolidationBalances is null when the response
                    // has none.
                    val beforeMigrationBalances = it.beforeMigration.mapNotNull { balance ->
                        balance.toMoney()
                    }
                    // Without a known currency for the post-migration balance there is nothing to show
                    it.afterMigration.toMoney()?.let { afterMigrationBalance ->
                        ConsolidationBalances(
                            beforeMigrationBalances = beforeMigrationBalances,
                            afterMigrationBalance = afterMigrationBalance
                        )
                    }
                },
                pendingBalances = response.pendingBalances?.mapNotNull { balance ->
                    balance.toMoney()
                } ?: emptyList()
            )
        }
    }

    /**
     * The call always uses the external brokerage product, whatever product or currency status was
     * read with.
     */
    override suspend fun migrate(): Outcome<MigrationFailedError, Unit> {
        return migrationApiService.migrateUser(
            product = MigrationProduct.EXTERNAL_BROKERAGE.toApiMigrationProduct()
        ).mapError {
            // Only a NabuApiException carries server error info, so for any other exception both
            // title and message stay null.
            val serverSideErrorInfo = (it as? NabuApiException)
            // For a NabuApiException without server error info, title and message become empty
            // strings rather than null.
            MigrationFailedError(
                title = serverSideErrorInfo?.let { exception ->
                    exception.getServerSideErrorInfo()?.title.orEmpty()
                },
                message = serverSideErrorInfo?.let { exception ->
                    exception.getServerSideErrorInfo()?.description.orEmpty()
                }
            )
        }.doOnSuccess {
            // Posted only when migrateUser succeeds, so other listeners hear of the changed
            // migration status.
            notificationTransmitter.postEvent(NotificationEvent.ExternalMigrationStatusChanged)
        }
    }

    /**
     * The when is exhaustive over MigrationProduct, so adding an enum value forces a new
     * identifier mapping here.
     */
    private fun MigrationProduct.toApiMigrationProduct(): String =
        when (this) {
            MigrationProduct.EXTERNAL_BROKERAGE -> EXTERNAL_BROKERAGE_PRODUCT_IDENTIFIER
        }

    /**
     * Matching is exact and case-sensitive, so "pending" or any unknown value falls to
     * NOT_AVAILABLE.
     */
    private fun String.toMigrationState(): MigrationState = when (this) {
        PENDING_MIGRATION_STATE_IDENTIFIER -> MigrationState.PENDING
        COMPLETE_MIGRATION_STATE_IDENTIFIER -> MigrationState.COMPLETE
        NOT_AVAILABLE_MIGRATION_STATE_IDENTIFIER -> MigrationState.NOT_AVAILABLE
        AVAILABLE_MIGRATION_STATE_IDENTIFIER -> MigrationState.AVAILABLE
        else -> MigrationState.NOT_AVAILABLE
    }

    /**
     * The amount is read as minor units of the catalogue asset, and an unknown ticker gives null
     * instead of a Money.
     */
    private fun MigrationApiBalance.toMoney(): Money? =
        assetCatalogue.fromNetworkTicker(currency)?.let { Money.fromMinor(it, amount) }

    companion object {
        /**
         * These strings must match the server's values exactly, since they are sent in requests
         * and compared against responses.
         */
        private const val EXTERNAL_BROKERAGE_PRODUCT_IDENTIFIER = "external_brokerage"

        private const val AVAILABLE_MIGRATION_STATE_IDENTIFIER = "AVAILABLE"
        private const val PENDING_MIGRATION_STATE_IDENTIFIER = "PENDING"
        private const val COMPLETE_MIGRATION_STATE_IDENTIFIER = "COMPLETE"
        private const val NOT_AVAILABLE_MIGRATION_STATE_IDENTIFIER = "NOT_AVAILABLE"
    }
}
