/*
 * Supplies the home screen with the user's stock accounts as a flow of loading, data or error
 * states. Custodial mode yields an empty list at once. Non-custodial mode watches the active
 * assets, keeps the stock ones, and gathers their non-custodial crypto accounts each time the
 * asset list changes. The work runs on the injected dispatcher, which defaults to IO.
 */
package com.blockchain.home.data.stocks

import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.CryptoAsset
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.home.domain.HomeAccountsService
import com.blockchain.walletmode.WalletMode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.rx3.await

class StocksRepository(
    private val coincore: Coincore,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : HomeAccountsService {

    override fun accounts(
        walletMode: WalletMode,
        freshnessStrategy: FreshnessStrategy
    ): Flow<DataResource<List<SingleAccount>>> {
        return when (walletMode) {
            // Emits a single Data with no accounts and no Loading state beforehand.
            WalletMode.CUSTODIAL -> flowOf(DataResource.Data(emptyList()))
            WalletMode.NON_CUSTODIAL -> coincore.activeAssets(
                WalletMode.NON_CUSTODIAL,
                FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
            ).map {
                // Only crypto assets whose currency is flagged as a stock are kept.
                it.filterIsInstance<CryptoAsset>().filter { asset -> asset.currency.isStock }
            }.map<List<CryptoAsset>, DataResource<List<SingleAccount>>> { stockAssets ->
                buildList {
                    // Assets are awaited one after another. One whose account group fails or is
                    // missing adds nothing rather than failing the whole emission.
                    stockAssets.forEach { asset ->
                        val accounts = asset.accountGroup(AssetFilter.NonCustodial)
                            .map { group -> group.accounts }
                            .onErrorReturnItem(emptyList())
                            .defaultIfEmpty(emptyList())
                            .await()
                        // Accounts that are not CryptoAccount are dropped.
                        addAll(accounts.filterIsInstance<CryptoAccount>())
                    }
                }.let { data ->
                    DataResource.Data(data)
                }
            }.onStart {
                // Each collection sees Loading before the first Data.
                emit(DataResource.Loading)
            }.catch {
                // Upstream failures, such as from activeAssets, end the flow with one Error.
                emit(DataResource.Error(it as Exception))
            }.flowOn(coroutineDispatcher)
        }
    }
}
