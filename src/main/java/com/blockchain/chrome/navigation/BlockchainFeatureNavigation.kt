package com.blockchain.chrome.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The app's features that the parts' screens open. Its smallest form, as the meme sheet needs it:
 * the KYC steps.
 */
class BlockchainFeatureNavigation(
    val kyc: KycNavigation,
    // The trading host's steps. The main screen shows none of the trading screens, so it leaves them unset.
    val advTrading: AdvancedTradingNavigation = AdvancedTradingNavigation { _, _ -> },
    private val buySelectAsset: () -> Unit = {},
    private val sellSelectAccount: () -> Unit = {},
    private val receive: () -> Unit = {},
) {
    /** Opens receive, to fund an account. */
    fun startReceive() = receive()

    /** Picks the asset to buy when the trading flow starts without one. */
    fun startBuySelectAsset() = buySelectAsset()

    /** Picks the account to sell from when the trading flow starts without one. */
    fun startSellSelectAccount() = sellSelectAccount()
}

/**
 * Reading this without an enclosing provider throws; the main screen provides it.
 */
val LocalBlockchainFeatureNavigation: ProvidableCompositionLocal<BlockchainFeatureNavigation> = staticCompositionLocalOf {
    throw IllegalStateException("not provided")
}
