/*
 * Routes a freshly loaded loan. An open loan with open status is stored in state, its data is
 * loaded, and a countdown starts when it is near expiry. Pending, repaid and defaulted loans
 * instead navigate to a status screen keyed by the collateral's network ticker. Pending loans show
 * the already-repaid state.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.data.DataResource
import com.blockchain.data.updateDataWith
import com.blockchain.lending.Loan
import com.blockchain.lending.OpenLoanStatus
import java.util.concurrent.TimeUnit

internal fun LoanRepayViewModel.onLoanLoaded(loan: Loan) {
    when (loan) {
        is Loan.Open ->
            when (loan.status) {
                OpenLoanStatus.Open -> {
                    updateState {
                        it.copy(
                            loan = it.loan.updateDataWith(DataResource.Data(loan))
                        )
                    }
                    loadData(loan)
                    // toMinutes truncates, so 179 999 ms gives 2 and starts the countdown, while
                    // 180 000 ms gives 3 and does not; a negative remaining time also counts as
                    // about to expire.
                    val isAboutToExpire =
                        TimeUnit.MILLISECONDS.toMinutes(getRemainingTimeMillis(loan)) <= 2
                    if (isAboutToExpire) {
                        startCountdown()
                    }
                }
                is OpenLoanStatus.Pending ->
                    navigate(
                        LoanRepayNavigation.Status(
                            loan.collateralAmount.currency.networkTicker,
                            LoanRepayState.AlreadyRepaid
                        )
                    )
            }

        is Loan.Repaid ->
            navigate(
                LoanRepayNavigation.Status(
                    loan.collateralAmount.currency.networkTicker,
                    LoanRepayState.AlreadyRepaid
                )
            )
        is Loan.Defaulted ->
            navigate(
                LoanRepayNavigation.Status(
                    loan.collateralAmount.currency.networkTicker,
                    LoanRepayState.AlreadyDefaulted
                )
            )
    }
}
