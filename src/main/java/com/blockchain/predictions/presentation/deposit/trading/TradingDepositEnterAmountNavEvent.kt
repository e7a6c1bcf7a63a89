/*
 * Defines the navigation events of the trading deposit enter-amount screen: receiving on an
 * account with an optional network, a completed transaction, or a failed one carrying an exit
 * flag.
 */
package com.blockchain.predictions.presentation.deposit.trading

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import info.blockchain.balance.CoinNetwork

sealed interface TradingDepositEnterAmountNavEvent : NavigationEvent {

    data class ReceiveOnAccount(
        val account: SingleAccount,
        val network: CoinNetwork?
    ) : TradingDepositEnterAmountNavEvent

    data object TransactionCompleted : TradingDepositEnterAmountNavEvent

    data class TransactionFailed(val exit: Boolean) : TradingDepositEnterAmountNavEvent
}
