/*
 * Holds eight caller-supplied lending callbacks and keeps them private, so callers reach them only
 * through the goTo methods. Each method passes its argument unchanged to one callback and returns
 * Unit. Because this is a data class, equality compares the eight lambda properties.
 */
package com.blockchain.chrome.navigation

import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.lending.Collateral
import com.blockchain.lending.Loan
import com.blockchain.lending.LoanAsset

data class LendingNavigation(
    private val intro: () -> Unit,
    private val collateralConfig: () -> Unit,
    private val promoteCollateral: () -> Unit,
    private val collateralDetail: (Collateral) -> Unit,
    private val loanDetail: (Loan) -> Unit,
    private val loans: () -> Unit,
    private val borrow: (LoanAsset) -> Unit,
    private val addCollateral: (AccountWithBalance<*>) -> Unit
) {
    fun goToIntro() {
        intro()
    }

    fun goToCollateralConfig() {
        collateralConfig()
    }

    fun goToPromoteCollateral() {
        promoteCollateral()
    }

    /**
     * The whole Collateral object is passed on, not an id, so the receiving callback gets the full
     * value.
     */
    fun goToCollateralDetail(collateral: Collateral) {
        collateralDetail(collateral)
    }

    fun goToLoans() {
        loans()
    }

    fun goToLoanDetail(loan: Loan) {
        loanDetail(loan)
    }

    /**
     * The callback receives the account together with its balance as one AccountWithBalance value.
     */
    fun goToAddCollateral(balance: AccountWithBalance<*>) {
        addCollateral(balance)
    }

    fun goToBorrow(asset: LoanAsset) {
        borrow(asset)
    }
}
