package com.blockchain.home.data.accounts

import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.home.domain.HomeAccountsService
import com.blockchain.walletmode.WalletMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * All the accounts of a wallet mode, as the home dashboard lists them: the custodial trading and
 * rewards accounts, or the self-custody ones.
 */
class HomeAccountsRepository(
    private val coincore: Coincore,
) : HomeAccountsService {
    override fun accounts(
        walletMode: WalletMode,
        freshnessStrategy: FreshnessStrategy
    ): Flow<DataResource<List<SingleAccount>>> =
        coincore.activeWalletsInMode(walletMode, freshnessStrategy)
            .map<_, DataResource<List<SingleAccount>>> { DataResource.Data(it.accounts) }
            .onStart { emit(DataResource.Loading) }
            .catch { emit(DataResource.Error(it as? Exception ?: Exception(it))) }
}
