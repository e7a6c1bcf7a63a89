/*
 * Lists the navigation events the deposit amount screen can emit: transaction outcome, opening
 * receive for an account, and the token allowance flow, covering its transaction URL, completion
 * or failure for a ticker, a block caused by native balance, and the allowance request with asset
 * and spender address.
 */
package com.blockchain.markets.presentation.deposit

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency

sealed interface EnterAmountNavEvent : NavigationEvent {
    data object TransactionCompleted : EnterAmountNavEvent
    data object TransactionFailed : EnterAmountNavEvent
    data class ReceiveOnAccount(val account: SingleAccount) : EnterAmountNavEvent
    data class AllowanceTxUrl(
        val url: String
    ) : EnterAmountNavEvent

    data class AllowanceTxCompleted(
        val currencyTicker: String
    ) : EnterAmountNavEvent

    data class AllowanceTxFailed(
        val currencyTicker: String
    ) : EnterAmountNavEvent

    data class AllowanceBlockedDueToNativeBalance(
        val nativeCurrency: Currency
    ) : EnterAmountNavEvent

    data class TokenAllowance(
        val currency: AssetInfo,
        val spenderAddress: String
    ) : EnterAmountNavEvent
}
