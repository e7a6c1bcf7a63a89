package com.blockchain.home.domain

import com.blockchain.coincore.SingleAccount
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.walletmode.WalletMode
import kotlinx.coroutines.flow.Flow

/**
 * The accounts a home list shows for a wallet mode (all tokens, stocks, a markets deposit).
 */
interface HomeAccountsService {
    fun accounts(
        walletMode: WalletMode,
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
    ): Flow<DataResource<List<SingleAccount>>>
}
