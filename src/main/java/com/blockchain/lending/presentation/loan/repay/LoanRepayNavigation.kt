/*
 * Navigation events the loan repayment screen can emit: deposit into an account, show a status for
 * a ticker, pick another payment account from the given ids above a minimum balance, or grant or
 * revoke a spender's token allowance.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

sealed interface LoanRepayNavigation : NavigationEvent {

    data class Deposit(val account: SingleAccount) : LoanRepayNavigation

    data class Status(val ticker: String, val state: LoanRepayState) : LoanRepayNavigation

    data class ChangeAccount(val currency: Currency, val accountIds: Set<String>, val minimumBalance: Money) :
        LoanRepayNavigation

    data class TokenAllowance(val currency: AssetInfo, val spenderAddress: String, val revoke: Boolean) :
        LoanRepayNavigation
}
