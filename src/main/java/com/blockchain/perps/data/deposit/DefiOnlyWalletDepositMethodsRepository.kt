/*
 * Decides whether the DeFi wallet can fund a perps deposit by checking for a usable balance on a
 * network that perps supports. Network tickers stored under the "perps" key are matched against
 * all known coin networks, and balances are then filtered to assets on the matching networks. Each
 * lookup takes the first outcome of its stream and turns a failure into an empty list, so any
 * failed lookup ends in the NoBalance case rather than an error.
 */
package com.blockchain.perps.data.deposit

import com.blockchain.api.dex.AvailableChainResponse
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.map
import com.blockchain.perps.domain.transaction.Availability
import com.blockchain.perps.domain.transaction.DepositMethod
import com.blockchain.perps.domain.transaction.DepositMethodAvailability
import com.blockchain.perps.domain.transaction.DepositMethodsService
import com.blockchain.perps.domain.transaction.DisabledReason
import com.blockchain.store.KeyedStore
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import com.blockchain.unifiedcryptowallet.domain.balances.UnifiedBalancesService
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class DefiOnlyWalletDepositMethodsRepository(
    private val unifiedBalancesService: UnifiedBalancesService,
    private val availableNetworksStore: KeyedStore<String, List<AvailableChainResponse>>,
    private val coinNetworksService: CoinNetworksService,
    private val coroutineContext: CoroutineContext,
) : DepositMethodsService {

    /**
     * Runs on the injected context and always returns exactly one entry, for the DeFi wallet.
     */
    override suspend fun availableDepositMethods(): List<DepositMethodAvailability> = withContext(coroutineContext) {
        listOf(
            DepositMethodAvailability(DepositMethod.DefiWallet, defiWalletAvailability()),
        )
    }

    suspend fun defiWalletAvailability(): Availability {
        // Only each chain's ticker is kept, because coin networks are matched by ticker below.
        val readyNetwork = availableNetworksStore.streamWithKey("perps")
            .firstOutcome()
            .map { it.map { nw -> nw.networkTicker } }
            .getOrElse { emptyList() }

        // For example, perps tickers [A] against networks A and B leaves only network A.
        val defiNetworks = coinNetworksService.allCoinNetworks().firstOutcome().getOrElse { emptyList() }.filter {
            readyNetwork.contains(it.networkTicker)
        }

        // A single funded asset on any matching network is enough to mark the method available.
        return if (fundedDefiAssetsInNetworks(defiNetworks).isNotEmpty()) {
            Availability.Available
        } else {
            Availability.Disabled(DisabledReason.NoBalance)
        }
    }

    /**
     * Keeps balances that pass isTransactionable and whose currency is an AssetInfo on one of the
     * given networks; a failed balance fetch returns an empty list.
     */
    suspend fun fundedDefiAssetsInNetworks(defiNetworks: List<CoinNetwork>): List<AssetInfo> =
        unifiedBalancesService.balances().firstOutcome().map { balances ->
            balances
                .filter { it.balance.isTransactionable() }
                .map { it.currency }
                .filterIsInstance<AssetInfo>()
                .filter { defiNetworks.contains(it.coinNetwork) }
        }.getOrElse { emptyList() }
}
