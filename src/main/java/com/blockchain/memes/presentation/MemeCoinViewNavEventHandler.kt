/*
 * Routes each meme coin view navigation event: swap and buy are passed to caller-supplied
 * callbacks, while the two KYC events open screens through the feature navigation's kyc entry.
 */
package com.blockchain.memes.presentation

import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.coincore.CryptoAccount
import info.blockchain.balance.AssetInfo

suspend fun handleMemeCoinViewNavEvent(
    event: MemeCoinViewNavEvent,
    startSwap: (source: CryptoAccount) -> Unit,
    featureNavigation: BlockchainFeatureNavigation,
    startBuy: (assetInfo: AssetInfo) -> Unit
) {
    // This when covers every subclass of the sealed event, so a new event type must get its own
    // branch here.
    when (event) {
        is MemeCoinViewNavEvent.MemeSwap -> { startSwap(event.source) }
        is MemeCoinViewNavEvent.MemeBuy -> { startBuy(event.assetInfo) }
        MemeCoinViewNavEvent.KycPrompt -> { featureNavigation.kyc.goToVerificationPrompt() }
        MemeCoinViewNavEvent.KycStatusCheckFailed -> { featureNavigation.kyc.goToStatusCheckFailed() }
    }
}
