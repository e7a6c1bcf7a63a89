package com.blockchain.unifiedcryptowallet.domain.balances

import info.blockchain.balance.CoinNetwork

/** The networks the wallet holds keys for and the app supports. */
interface NetworkWalletsService {
    suspend fun activelySupportedNetworks(): List<CoinNetwork>
}
