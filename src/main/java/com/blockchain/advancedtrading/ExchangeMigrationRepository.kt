package com.blockchain.advancedtrading

import com.blockchain.api.exchangemigration.ExchangeMigrationApi
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.BigInteger

/** The exchange migration of the backend: the balances to move (currencies the catalogue knows), and the move. */
class ExchangeMigrationRepository(
    private val api: ExchangeMigrationApi,
    private val assetCatalogue: AssetCatalogue,
) : ExchangeMigrationService {

    override suspend fun getStatus(): Outcome<Exception, ExchangeMigrationState> =
        api.status().map { status ->
            val balances = status.assets.mapNotNull { (ticker, asset) ->
                val currency = assetCatalogue.fromNetworkTicker(ticker) ?: return@mapNotNull null
                val fiat = assetCatalogue.fromNetworkTicker(asset.fiatBalance.networkTicker) ?: return@mapNotNull null
                ExchangeMigrationAssetBalance(
                    currencyBalance = Money.fromMinor(currency, BigInteger(asset.balance)),
                    fiatBalance = Money.fromMajor(fiat, BigDecimal(asset.fiatBalance.balance)),
                )
            }
            if (status.shouldMigrateFunds && balances.isNotEmpty()) {
                ExchangeMigrationState.Available(balances)
            } else {
                ExchangeMigrationState.None
            }
        }

    override suspend fun migrate(): Outcome<Exception, Unit> = api.migrate()
}
