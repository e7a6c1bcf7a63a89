/*
 * Writes each received token allowance into the view model's state and sets the allowance fetch
 * progress back to Idle.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.tokenallowance.domain.TokenAllowance

internal class CollateralAllowanceCollector(
    private val model: LoanEnterAmountViewModel,
) {
    suspend fun emit(allowance: TokenAllowance) {
        // Revoking is offered only when the environment runs in debug mode and the allowance has
        // any sufficiency.
        model.updateState { state ->
            state.copy(
                allowance = LoanTokenAllowance.Allowance(allowance),
                allowanceProgress = FetchLoanTokenAllowanceStatus.Idle,
                canRevokeAllowance = model.environmentConfig.isRunningInDebugMode() && allowance.hasAnySufficiency
            )
        }
    }
}
