/*
 * Turns any repayment submit failure into success, so the error is dropped.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.outcome.Outcome

internal fun LoanRepayViewModel.ignoreSubmitError(
    @Suppress("UNUSED_PARAMETER") e: Exception
): Outcome<Exception, Unit> = Outcome.Success(Unit)
