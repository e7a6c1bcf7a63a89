/*
 * Takes the first outcome of all coin networks and publishes only those whose networkTicker is in
 * tickers.
 */
package com.blockchain.predictions.presentation

import androidx.compose.runtime.MutableState
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.getOrNull
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import info.blockchain.balance.CoinNetwork

internal suspend fun loadFilteredCoinNetworks(
    coinNetworksService: CoinNetworksService,
    tickers: List<String>,
    coinNetworksState: MutableState<List<CoinNetwork>>
) {
    coinNetworksService
        .allCoinNetworks().firstOutcome().getOrNull()
        ?.filter { tickers.contains(it.networkTicker) }
        .orEmpty()
        .let { coinNetworksState.value = it }
}
