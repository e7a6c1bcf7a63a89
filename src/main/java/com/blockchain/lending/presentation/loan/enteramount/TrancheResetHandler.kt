/*
 * Clears the stored allowance and its loaded flag when no tranche pair is present; a non-null pair
 * leaves state untouched.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.coincore.CryptoAccount
import com.blockchain.lending.LendingTranche

internal class TrancheResetHandler(
    private val model: LoanEnterAmountViewModel
) {
    suspend fun handle(tranche: Pair<LendingTranche, CryptoAccount>?) {
        // A null pair, as emitted when the tranche or collateral account is missing, is what
        // triggers the reset.
        if (tranche?.first == null) {
            model.updateState {
                it.copy(
                    allowance = null,
                    isAllowanceLoaded = false
                )
            }
        }
    }
}
