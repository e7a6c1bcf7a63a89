/*
 * Records either that no token allowance is needed or the fetched allowance itself.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.tokenallowance.domain.TokenAllowance

sealed interface LoanTokenAllowance {
    data object NotNeeded : LoanTokenAllowance
    data class Allowance(
        val allowance: TokenAllowance,
    ) : LoanTokenAllowance
}
