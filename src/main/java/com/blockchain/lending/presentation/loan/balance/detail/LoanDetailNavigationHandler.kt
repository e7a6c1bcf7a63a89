package com.blockchain.lending.presentation.loan.balance.detail

import androidx.navigation.NavHostController
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

internal fun handleLoanDetailNavigation(
    navigation: NavigationEvent,
    featuresNavigation: BlockchainFeatureNavigation,
    navController: NavHostController
) {
    // The cast throws ClassCastException for any other NavigationEvent. The when covers every
    // variant of the sealed interface, so adding a variant stops this from compiling until it gets
    // a branch.
    when (navigation as LoanDetailNavigation) {
        LoanDetailNavigation.ShowEligibilityPrompt -> {
            featuresNavigation.kyc.goToVerificationPrompt()
        }

        // The collateral prompt, borrow and repay are not in the app yet.
        LoanDetailNavigation.PromoteCollateral,
        is LoanDetailNavigation.Borrow,
        is LoanDetailNavigation.Repay -> Unit
    }
}
