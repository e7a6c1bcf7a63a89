/*
 * Reports a repayment transaction's hash to the loan service; failures pass through
 * ignoreSubmitError, so the caller receives success either way.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.coincore.TxResult
import com.blockchain.lending.DefiLoan
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMapLeft

internal suspend fun LoanRepayViewModel.submitRepaymentTransaction(result: TxResult.HashedTxResult, loan: DefiLoan.Open): Outcome<Exception, Unit> =
    repayLoanService.submitRepaidTransactionHash(loan, result.txId)
        .flatMapLeft { ignoreSubmitError(it) }
