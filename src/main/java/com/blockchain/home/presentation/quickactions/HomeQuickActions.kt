package com.blockchain.home.presentation.quickactions

import com.blockchain.coincore.AssetAction
import com.blockchain.walletmode.WalletMode

/**
 * The quick actions of the home dashboard of [walletMode]: Trading buys, sells, swaps and receives,
 * the Wallet (DeFi) swaps and receives. Selling and swapping need something to trade, so they are
 * enabled only while the wallet holds a balance.
 */
fun quickActionsFor(walletMode: WalletMode, hasBalance: Boolean): List<QuickActionItem> =
    when (walletMode) {
        WalletMode.CUSTODIAL -> listOf(AssetAction.Buy, AssetAction.Sell, AssetAction.Swap, AssetAction.Receive)
        WalletMode.NON_CUSTODIAL -> listOf(AssetAction.Swap, AssetAction.Receive)
    }.map { action ->
        QuickActionItem(
            enabled = hasBalance || action == AssetAction.Buy || action == AssetAction.Receive,
            action = QuickAction.TxAction(action),
        )
    }
