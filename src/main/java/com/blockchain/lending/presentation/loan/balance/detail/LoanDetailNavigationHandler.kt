/*
 * Routes loan detail navigation events to their destinations: the eligibility prompt goes through
 * the feature navigation's KYC entry, while borrow, repay and collateral promotion go through the
 * NavHostController.
 */
package com.blockchain.lending.presentation.loan.balance.detail

import com.blockchain.lending.presentation.loan.navigation.startBorrowFlow
import com.blockchain.lending.presentation.loan.navigation.startRepayFlow
import androidx.navigation.NavHostController
import com.blockchain.lending.presentation.collateral.navigation.toPromoteCollateral
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

internal fun handleLoanDetailNavigation(
    navigation: NavigationEvent,
    featuresNavigation: BlockchainFeatureNavigation,
    navController: NavHostController
) {
    // The cast throws ClassCastException for any NavigationEvent that is not a
    // LoanDetailNavigation, and because that type is sealed the when needs no else branch.
    when (val event = navigation as LoanDetailNavigation) {
        LoanDetailNavigation.ShowEligibilityPrompt -> {
            featuresNavigation.kyc.goToVerificationPrompt()
        }

        is LoanDetailNavigation.Borrow -> navController.startBorrowFlow(event.asset)
        is LoanDetailNavigation.Repay -> navController.startRepayFlow(event.loan)

        LoanDetailNavigation.PromoteCollateral -> navController.toPromoteCollateral()
    }
}
