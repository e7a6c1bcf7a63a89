/*
 * Adds a suspending navigation extension that passes the given source account on to startSwap.
 */
package com.blockchain.home.presentation.navigation

import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.coincore.CryptoAccount

suspend fun BlockchainFeatureNavigation.launchSwap(fromAccount: CryptoAccount) {
    startSwap(fromAccount)
}
