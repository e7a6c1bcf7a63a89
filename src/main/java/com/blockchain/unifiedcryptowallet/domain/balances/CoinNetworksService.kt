package com.blockchain.unifiedcryptowallet.domain.balances

import com.blockchain.data.DataResource
import info.blockchain.balance.CoinNetwork
import kotlinx.coroutines.flow.Flow

/** The networks the wallet's assets live on. */
interface CoinNetworksService {
    fun allCoinNetworks(): Flow<DataResource<List<CoinNetwork>>>
}
