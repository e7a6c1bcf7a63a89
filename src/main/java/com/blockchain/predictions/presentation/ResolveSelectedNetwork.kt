/*
 * Resolves a network ticker to a CoinNetwork, then sets networkResolvedState to true, which lets
 * observers tell a finished lookup that found nothing from one still pending.
 */
package com.blockchain.predictions.presentation

import androidx.compose.runtime.MutableState
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.getOrNull
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import info.blockchain.balance.CoinNetwork

internal suspend fun resolveSelectedNetwork(
    networkTicker: String,
    coinNetworksService: CoinNetworksService,
    selectedNetworkState: MutableState<CoinNetwork?>,
    networkResolvedState: MutableState<Boolean>
) {
    // An empty ticker skips the network fetch entirely.
    if (networkTicker.isEmpty()) {
        selectedNetworkState.value = null
        networkResolvedState.value = true
    } else {
        val coinNetworks = coinNetworksService.allCoinNetworks().firstOutcome().getOrNull()
        selectedNetworkState.value = coinNetworks?.find { it.networkTicker == networkTicker }
        // Set even when no network matches.
        networkResolvedState.value = true
    }
}
