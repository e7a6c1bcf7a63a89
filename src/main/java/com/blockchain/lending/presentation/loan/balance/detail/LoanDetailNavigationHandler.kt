package com.blockchain.lending.presentation.loan.balance.detail

import androidx.navigation.NavHostController
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.lending.presentation.collateral.navigation.toPromoteCollateral
import com.blockchain.lending.presentation.loan.navigation.startBorrowFlow
import com.blockchain.lending.presentation.loan.navigation.startRepayFlow

internal fun handleLoanDetailNavigation(
    navigation: NavigationEvent,
    featuresNavigation: BlockchainFeatureNavigation,
    navController: NavHostController
) {
    // The cast throws ClassCastException for any other NavigationEvent. The when covers every
    // variant of the sealed interface, so adding a variant stops this from compiling until it gets
    // a branch.
    when (val loanNavigation = navigation as LoanDetailNavigation) {
        LoanDetailNavigation.ShowEligibilityPrompt -> {
            featuresNavigation.kyc.goToVerificationPrompt()
        }

        LoanDetailNavigation.PromoteCollateral -> navController.toPromoteCollateral()
        is LoanDetailNavigation.Borrow -> navController.startBorrowFlow(loanNavigation.asset)
        is LoanDetailNavigation.Repay -> navController.startRepayFlow(loanNavigation.loan)
    }
}
