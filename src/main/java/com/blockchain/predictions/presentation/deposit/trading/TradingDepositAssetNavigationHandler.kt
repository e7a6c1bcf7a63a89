/*
 * Routes a trading-deposit asset navigation event to one of three callbacks: choosing a network,
 * starting a deposit, or handling an account without balance.
 */
package com.blockchain.predictions.presentation.deposit.trading

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

import info.blockchain.balance.CoinNetwork

fun handleTradingDepositNavigation(
    navigationEvent: NavigationEvent,
    selectNetwork: (List<CoinNetwork>) -> Unit,
    startTradingDeposit: (SingleAccount, CoinNetwork) -> Unit,
    onNoBalanceAccountClicked: (SingleAccount, CoinNetwork) -> Unit
) {
    // The unchecked cast throws ClassCastException for any event that is not a
    // PredictionsTradingDepositAssetNav. The networks are copied into a List before being handed
    // to selectNetwork.
    when (val nav = navigationEvent as PredictionsTradingDepositAssetNav) {
        is PredictionsTradingDepositAssetNav.SelectNetwork -> selectNetwork(nav.networks.toList())
        is PredictionsTradingDepositAssetNav.StartDeposit -> startTradingDeposit(nav.account, nav.network)
        is PredictionsTradingDepositAssetNav.NoBalance -> onNoBalanceAccountClicked(nav.account, nav.network)
    }
}
