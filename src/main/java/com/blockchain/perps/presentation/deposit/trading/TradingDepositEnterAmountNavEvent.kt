/*
 * Lists where the deposit screen can navigate: to receiving funds on an account, optionally on a
 * given network, or to a completed or failed transaction.
 */
package com.blockchain.perps.presentation.deposit.trading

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
