package com.blockchain.lending.presentation.loan.repay.composable

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.blockchain.domaincomponents.toSelectAccount
import com.blockchain.lending.presentation.loan.repay.LoanRepayNavigation
import com.blockchain.lending.presentation.navigation.toRepayLoanStatus
import com.blockchain.tokenallowance.navigation.toTokenAllowance
import com.blockchain.transactions.receive.navigation.toReceiveAccountDetail

/** Where the repay screen's events lead: its status, the account picker, the token approval, a deposit. */
internal fun handleNavigation(
    entry: NavBackStackEntry?,
    navController: NavHostController,
): suspend (LoanRepayNavigation) -> Unit = { navigation ->
    when (navigation) {
        is LoanRepayNavigation.Status -> navController.toRepayLoanStatus(navigation.ticker, navigation.state)
        is LoanRepayNavigation.ChangeAccount -> navController.toSelectAccount(navigation.currency, navigation.accountIds)
        is LoanRepayNavigation.TokenAllowance -> {
            // the approval screen hands its result back through this entry; an earlier one is cleared
            entry?.savedStateHandle?.set("ALLOWANCE_TRANSACTION_STATUS", null)
            navController.toTokenAllowance(
                assetNetworkTicker = navigation.currency.networkTicker,
                address = navigation.spenderAddress
            )
        }
        is LoanRepayNavigation.Deposit -> navController.toReceiveAccountDetail(navigation.account)
    }
}
