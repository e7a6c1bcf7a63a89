/*
 * Applies a loan estimate to the enter-amount screen state. It writes the estimated amount into
 * the side named by the target (collateral or borrow) and turns the estimate's error into a
 * screen-level global error. It then publishes the result as loaded data. Each estimate replaces
 * the transient errors, while persistent errors from the previous configuration are carried over.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.lending.EstimateAmountError
import com.blockchain.lending.LendingType
import com.blockchain.lending.LoanEstimateAmounts
import com.blockchain.presentation.extensions.toUserInput

internal suspend fun LoanEnterAmountViewModel.updateEstimateAmounts(
    estimateAmounts: LoanEstimateAmounts,
    target: LendingType
) {
    val state = modelState.configuration.dataOrNull()
    // Throws IllegalStateException unless the configuration is already loaded data, so callers
    // must only invoke this after the configuration has loaded.
    check(state != null)

    // Only the target side gets the new amount and has its loading flag cleared; the other side
    // keeps its values.
    val newState = when (target) {
        LendingType.Collateral -> state.copy(
            collateral = state.collateral.copy(
                cryptoAmount = LoanEnterAmountInputState(
                    amount = estimateAmounts.collateralAmount,
                    userInput = estimateAmounts.collateralAmount.toUserInput()
                ),
                isLoading = false
            )
        )
        LendingType.Borrow -> state.copy(
            borrow = state.borrow.copy(
                cryptoAmount = LoanEnterAmountInputState(
                    amount = estimateAmounts.borrowAmount,
                    userInput = estimateAmounts.borrowAmount.toUserInput()
                ),
                isLoading = false
            )
        )
    }

    val newError = when (estimateAmounts.error) {
        null -> null
        EstimateAmountError.InsufficientLiquidity -> LoanEnterAmountError.GlobalError.InsufficientLiquidity
        EstimateAmountError.AmountTooSmall -> LoanEnterAmountError.GlobalError.AmountTooSmall
        EstimateAmountError.UnknownError -> LoanEnterAmountError.GlobalError.Generic
    }

    val persistedErrors = state.errors.filter { it.isPersistent() }
    // Example: with errors {P persistent, T transient} and an AmountTooSmall estimate, the result
    // is {P, AmountTooSmall}; with no estimate error it is just {P}.
    val newConfiguration = newState.copy(
        loanToValuePercent = estimateAmounts.loanToValuePercent,
        errors = (persistedErrors + setOfNotNull(newError)).toSet()
    )
    // The new configuration and the cleared pending flag go out in one state update.
    updateState {
        it.copy(
            configuration = DataResource.Data(newConfiguration),
            pendingEstimatedAmount = false
        )
    }
}
