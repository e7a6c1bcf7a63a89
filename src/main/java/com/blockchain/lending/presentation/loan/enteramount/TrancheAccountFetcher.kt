/*
 * Reacts to a tranche/account pair by clearing the stored allowance, then asking the model to
 * fetch the collateral allowance for that account's currency and tranche.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.coincore.CryptoAccount
import com.blockchain.lending.LendingTranche

internal class TrancheAccountFetcher(
    private val model: LoanEnterAmountViewModel
) {
    suspend fun handle(trancheAccount: Pair<LendingTranche, CryptoAccount>) {
        val tranche = trancheAccount.first
        val account = trancheAccount.second
        // The reset comes before fetchCollateralAllowance is called, so the old allowance is gone
        // from state when the fetch starts.
        model.updateState {
            it.copy(
                allowance = null,
                isAllowanceLoaded = false
            )
        }
        model.fetchCollateralAllowance(
            account.currency,
            tranche
        )
    }
}
