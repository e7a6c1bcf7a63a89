/*
 * Loads an account and the coin network matching a ticker, writing each into its own Compose
 * state. The account is written before the network list is requested, so observers can see the
 * account before the network.
 */
package com.blockchain.predictions.presentation

import androidx.compose.runtime.MutableState
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.getOrNull
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency

internal suspend fun loadAccountAndNetwork(
    coincore: Coincore,
    accountId: String,
    currency: Currency,
    coinNetworksService: CoinNetworksService,
    accountState: MutableState<SingleAccount?>,
    networkTicker: String,
    selectedNetworkState: MutableState<CoinNetwork?>
) {
    accountState.value = coincore.account(accountId, currency).getOrNull()

    val coinNetworks = coinNetworksService.allCoinNetworks().firstOutcome().getOrNull()

    // An unmatched ticker or a null list sets the selected network to null.
    selectedNetworkState.value = coinNetworks?.find { it.networkTicker == networkTicker }
}
