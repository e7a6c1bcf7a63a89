/*
 * Runs loadAccountAndNetwork in a new coroutine on the given scope, so a caller that cannot
 * suspend can still fill the account and selected-network Compose states.
 */
package com.blockchain.predictions.presentation

import androidx.compose.runtime.MutableState
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun launchAccountAndNetworkLoad(
    scope: CoroutineScope,
    coincore: Coincore,
    accountId: String,
    currency: Currency,
    coinNetworksService: CoinNetworksService,
    accountState: MutableState<SingleAccount?>,
    networkTicker: String,
    selectedNetworkState: MutableState<CoinNetwork?>
) {
    // launch returns at once and both states change later; the Job is discarded, so only
    // cancelling scope stops the load.
    scope.launch {
        loadAccountAndNetwork(
            coincore,
            accountId,
            currency,
            coinNetworksService,
            accountState,
            networkTicker,
            selectedNetworkState
        )
    }
}
