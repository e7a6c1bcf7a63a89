/*
 * Defines every navigation event the DeFi deposit enter-amount screen can emit: token allowance
 * steps, the deposit transaction's result, and a redirect to receive funds. Because the interface
 * is sealed, a `when` over it can be exhaustive.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency

sealed interface EnterAmountNavEvent : NavigationEvent {
    data class TokenAllowance(
        val currency: AssetInfo,
        val spenderAddress: String
    ) : EnterAmountNavEvent

    data class AllowanceTxUrl(val url: String) : EnterAmountNavEvent
    data object TransactionCompleted : EnterAmountNavEvent
    data object TransactionFailed : EnterAmountNavEvent
    /**
     * The allowance result events carry only a ticker string, while TokenAllowance carries the
     * full AssetInfo.
     */
    data class AllowanceTxCompleted(val currencyTicker: String) : EnterAmountNavEvent
    data class AllowanceTxFailed(val currencyTicker: String) : EnterAmountNavEvent
    data class ReceiveOnAccount(val account: SingleAccount) : EnterAmountNavEvent
    data class AllowanceBlockedDueToNativeBalance(
        val nativeCurrency: Currency
    ) : EnterAmountNavEvent

}
