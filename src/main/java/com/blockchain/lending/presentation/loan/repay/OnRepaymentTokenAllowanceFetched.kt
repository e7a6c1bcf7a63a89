/*
 * Stores a fetched token allowance in state and returns the fetch status to idle.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.lending.presentation.loan.enteramount.FetchLoanTokenAllowanceStatus
import com.blockchain.lending.presentation.loan.enteramount.LoanTokenAllowance
import com.blockchain.tokenallowance.domain.TokenAllowance

internal fun LoanRepayViewModel.onRepaymentTokenAllowanceFetched(allowance: TokenAllowance) {
    updateState {
        // isAllowanceSufficient is true only in debug mode when the allowance reports any
        // sufficiency; outside debug mode it is always false.
        it.copy(
            allowance = LoanTokenAllowance.Allowance(allowance),
            status = FetchLoanTokenAllowanceStatus.Idle,
            isAllowanceSufficient = environmentConfig.isRunningInDebugMode() && allowance.hasAnySufficiency
        )
    }
}
