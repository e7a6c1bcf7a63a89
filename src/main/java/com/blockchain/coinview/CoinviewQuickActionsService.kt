package com.blockchain.coinview

import info.blockchain.balance.AssetInfo

/** Which trade buttons an asset's mini coin view shows. */
interface CoinviewQuickActionsService {
    suspend fun miniCoinViewQuickActions(asset: AssetInfo): List<MiniCoinViewQuickAction>
}
