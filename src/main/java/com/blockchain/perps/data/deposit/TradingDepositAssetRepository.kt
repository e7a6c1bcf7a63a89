/*
 * Builds the list of trading accounts a user can deposit from. It asks the providers service for
 * the current provider, then collects the Coincore trading accounts for each of that provider's
 * deposit tokens into one list. The accounts flow wraps that list in a single Data emission, run
 * on the injected coroutine context.
 */
package com.blockchain.perps.data.deposit

import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.Coincore
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.home.domain.HomeAccountsService
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.walletmode.WalletMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext

/**
 * An implementation of [HomeAccountsService] for the trading deposit
 * */
internal class TradingDepositAssetRepository(
    private val coroutineContext: CoroutineContext,
    private val coincore: Coincore,
    private val providersService: ProvidersService
) : HomeAccountsService {

    override fun accounts(
        walletMode: WalletMode,
        freshnessStrategy: FreshnessStrategy
    ): Flow<DataResource<List<SingleAccount>>> = flow {
        // The flow emits once and ignores walletMode and freshnessStrategy. It never emits Loading
        // or Error, since failures already become an empty or shorter list.
        emit(DataResource.Data(tradingAccounts()))
    }.flowOn(coroutineContext)

    suspend fun tradingAccounts(): List<SingleAccount> {
        // If the provider lookup fails, getOrNull gives null and the result is an empty list.
        return providersService.provider().getOrNull()
            ?.let {
                buildList {
                    // A token whose account lookup fails is skipped, so accounts for the other
                    // tokens still appear.
                    it.tradingDepositTokens.forEach { token ->
                        coincore
                            .accounts(token.asset, AssetFilter.Trading)
                            .getOrNull()?.let {
                                addAll(it)
                            }
                    }
                }
            } ?: emptyList()
    }
}
