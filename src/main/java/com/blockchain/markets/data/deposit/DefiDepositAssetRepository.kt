package com.blockchain.markets.data.deposit

import com.blockchain.api.dex.AvailableChainResponse
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.home.domain.HomeAccountsService
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.store.KeyedStore
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import com.blockchain.walletmode.WalletMode
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

class DefiDepositAssetRepository(
    private val depositCacheSubscopeId: String,
    private val store: KeyedStore<String, List<AvailableChainResponse>>,
    private val ioDispatcher: CoroutineContext,
    private val coinNetworksService: CoinNetworksService,
    private val coincore: Coincore,
) : HomeAccountsService {

    /**
     * walletMode is unused. This always returns non-archived non-custodial accounts on a product's
     * network.
     */
    override fun accounts(
        walletMode: WalletMode,
        freshnessStrategy: FreshnessStrategy,
    ): Flow<DataResource<List<SingleAccount>>> = flow {
        // Only the first outcome of the product's chains is read. A failure there or in the network
        // list gives an empty list, which shows no accounts rather than an error. Networks are
        // matched to chains by ticker.
        emit(
            store.streamWithKey(depositCacheSubscopeId)
                .firstOutcome()
                .map { chains ->
                    coinNetworksService.allCoinNetworks().firstOutcome()
                        .getOrElse { emptyList() }
                        .filter { networks ->
                            chains.map { it.networkTicker }.contains(networks.networkTicker)
                        }
                }.getOrNull() ?: emptyList()
        )
    }.transformLatest { networks ->
        val nonCustodialAccounts = coincore.activeWalletsInMode(
            WalletMode.NON_CUSTODIAL,
            freshnessStrategy = freshnessStrategy
        ).map { wallets ->
            wallets.accounts
                .filterIsInstance<CryptoNonCustodialAccount>()
                .filter { it.isArchived.not() }
                // A network's native coin, which names no network of its own, is on the network it is native to.
                .filter { account -> networks.any { it == account.currency.coinNetwork || it.nativeAssetTicker == account.currency.networkTicker } }
        }

        emitAll(
            nonCustodialAccounts.map { DataResource.Data(it) }
                .catch {
                    // Catches failures of the account stream above it, which end the stream with a
                    // single Error.
                    emit(DataResource.Error(it as Exception))
                }.onStart {
                    // Emitted before any account data.
                    emit(DataResource.Loading)
                }
        )
    }.flowOn(ioDispatcher)
}
