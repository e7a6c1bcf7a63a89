package com.blockchain.coinview

import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.core.buy.domain.SimpleBuyService
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.getOrNull
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetInfo

/**
 * The trade buttons of an asset's mini coin view in the custodial (trading) mode: Swap when the
 * user has a trading account of the asset, Buy when the asset is one of the buy pairs.
 */
class CustodialCoinviewQuickActionsService(
    private val simpleBuyService: SimpleBuyService,
    private val coincore: Coincore,
) : CoinviewQuickActionsService {
    override suspend fun miniCoinViewQuickActions(asset: AssetInfo): List<MiniCoinViewQuickAction> = buildList {
        if (coincore.accounts(asset, AssetFilter.Trading).getOrNull().orEmpty().isNotEmpty()) add(CoinviewQuickAction.Swap)
        val pairs = simpleBuyService.getPairs(WalletMode.CUSTODIAL).firstOutcome().getOrNull().orEmpty()
        if (pairs.any { it.source == asset || it.destination == asset }) add(CoinviewQuickAction.Buy)
    }
}
