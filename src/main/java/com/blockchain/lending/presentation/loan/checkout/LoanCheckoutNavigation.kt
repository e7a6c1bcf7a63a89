/*
 * Navigation events from checkout: a status screen with the ticker and a success flag, or a
 * deposit flow into the given account.
 */
package com.blockchain.lending.presentation.loan.checkout

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed interface LoanCheckoutNavigation : NavigationEvent {
    data class Status(
        val ticker: String,
        val isSuccessful: Boolean
    ) : LoanCheckoutNavigation

    data class Deposit(val account: SingleAccount) : LoanCheckoutNavigation
}
