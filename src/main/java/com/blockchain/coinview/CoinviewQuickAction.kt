package com.blockchain.coinview

/** A trade button of the mini coin view (a meme's sheet). */
interface MiniCoinViewQuickAction

/** A trade an asset's view offers. */
sealed class CoinviewQuickAction {
    data object Buy : CoinviewQuickAction(), MiniCoinViewQuickAction
    data object Swap : CoinviewQuickAction(), MiniCoinViewQuickAction
}
