/*
 * Builds the list of custodial trading accounts for the current predictions provider's supported
 * assets and serves it through the HomeAccountsService flow. accounts emits one Data result from
 * tradingAccounts on the injected coroutine context and never reads walletMode or
 * freshnessStrategy. A failed lookup makes the list shorter and never yields an error result.
 */
package com.blockchain.predictions.data.deposit

import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.home.domain.HomeAccountsService
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.data.withdrawals.SupportedAssetsStore
import com.blockchain.predictions.domain.providers.ProvidersService
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.isCustodial
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext

class TradingDepositAssetRepository(
    private val coroutineContext: CoroutineContext,
    private val coincore: Coincore,
    private val providersService: ProvidersService,
    private val supportedAssetsStore: SupportedAssetsStore,
    private val assetCatalogue: AssetCatalogue
) : HomeAccountsService {
    override fun accounts(
        walletMode: WalletMode,
        freshnessStrategy: FreshnessStrategy
    ): Flow<DataResource<List<SingleAccount>>> = flow {
        emit(DataResource.Data(tradingAccounts()))
    }.flowOn(coroutineContext)

    private suspend fun tradingAccounts(): List<SingleAccount> {
        // Without a provider id there is no key for the supported-assets store, so the result is
        // empty.
        val providerId = providersService.provider().getOrNull()?.id ?: return emptyList()
        // Only the first outcome of the keyed stream is used. A failure or null response becomes
        // an empty list, and null symbols and duplicates are dropped so each ticker is looked up
        // once.
        val assets = supportedAssetsStore.streamWithKey(providerId).firstOutcome().getOrNull()
            ?.supportedAssets.orEmpty()
            .mapNotNull { it.symbol }
            .distinct()

        // Accounts from all assets are merged and then deduplicated by account id, which keeps the
        // first one seen.
        return assets.flatMap { symbol ->
            val asset = assetCatalogue.assetInfoFromNetworkTicker(symbol)
            // Only tickers the catalogue knows and marks custodial get trading accounts; unknown
            // or non-custodial tickers add nothing.
            if (asset != null && asset.isCustodial) {
                coincore.accounts(asset, AssetFilter.Trading).getOrNull().orEmpty()
            } else {
                emptyList()
            }
        }.distinctBy { it.id }
    }
}
