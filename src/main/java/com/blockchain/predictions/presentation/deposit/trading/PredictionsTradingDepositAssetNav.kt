/*
 * Lists the navigation events the deposit-asset screen can emit, each carrying the data its
 * destination needs.
 */
package com.blockchain.predictions.presentation.deposit.trading

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import info.blockchain.balance.CoinNetwork

sealed class PredictionsTradingDepositAssetNav : NavigationEvent {
    /**
     * Pairs the account with a single network, the same data StartDeposit carries.
     */
    data class NoBalance(val account: SingleAccount, val network: CoinNetwork) : PredictionsTradingDepositAssetNav()
    /**
     * Passes a set, so each network appears at most once.
     */
    data class SelectNetwork(val networks: Set<CoinNetwork>) : PredictionsTradingDepositAssetNav()
    data class StartDeposit(val account: SingleAccount, val network: CoinNetwork) : PredictionsTradingDepositAssetNav()
}
