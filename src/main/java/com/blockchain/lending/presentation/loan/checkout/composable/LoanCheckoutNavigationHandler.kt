/*
 * Maps a checkout navigation event onto the NavHostController: Status opens loan status with its
 * ticker and success flag, and Deposit opens receive details for its account.
 */
package com.blockchain.lending.presentation.loan.checkout.composable

import androidx.navigation.NavHostController
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutNavigation
import com.blockchain.lending.presentation.navigation.toLoanStatus
import com.blockchain.transactions.receive.navigation.toReceiveAccountDetail

fun handleLoanCheckoutNavigation(
    navigationEvent: NavigationEvent,
    navController: NavHostController
) {
    // Any NavigationEvent that is not a LoanCheckoutNavigation fails this cast with
    // ClassCastException rather than being ignored.
    when (val navigation = navigationEvent as LoanCheckoutNavigation) {
        is LoanCheckoutNavigation.Status -> navController.toLoanStatus(
            navigation.ticker,
            navigation.isSuccessful
        )

        is LoanCheckoutNavigation.Deposit -> navController.toReceiveAccountDetail(navigation.account)
    }
}
