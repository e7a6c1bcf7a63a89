package com.blockchain.memes.presentation

import androidx.navigation.NavGraphBuilder
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.coincore.CryptoAccount
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import info.blockchain.balance.AssetInfo

/**
 * A meme's sheet, opened from the memes grid with the meme's ticker.
 */
fun NavGraphBuilder.memesGraph(
    backNavigation: BackNavigation,
    startBuy: (AssetInfo) -> Unit,
    startSwap: (CryptoAccount) -> Unit,
    learnMore: (AssetInfo) -> Unit,
) {
    bottomSheet(MemesDestination.MemeCoinView) { _, entry ->
        val close = { backNavigation.navigateBack(entry) }
        ChromeBottomSheet(onDismiss = close) {
            MemeCoinViewSheet(
                close = close,
                startBuy = startBuy,
                startSwap = startSwap,
                ticker = entry.getComposeArgument("ARG_ASSET_TICKER").orEmpty(),
                learnMoreClicked = learnMore,
            )
        }
    }
}
