/*
 * Works out whether repaying with an asset needs a token allowance. Native coins need none. Other
 * assets are queried from the allowance service against the tranche's repayment destination
 * address, with a fetching status set meanwhile.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.lending.LendingTranche
import com.blockchain.lending.presentation.loan.enteramount.FetchLoanTokenAllowanceStatus
import com.blockchain.lending.presentation.loan.enteramount.LoanTokenAllowance
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.isCoin

internal suspend fun LoanRepayViewModel.requestRepaymentTokenAllowance(repaymentAsset: AssetInfo, tranche: LendingTranche) {
    if (repaymentAsset.isCoin) {
        updateState {
            it.copy(
                allowance = LoanTokenAllowance.NotNeeded,
                status = FetchLoanTokenAllowanceStatus.Idle
            )
        }
    } else {
        // Status stays Fetching until the success or failure handler below replaces it.
        updateState {
            it.copy(status = FetchLoanTokenAllowanceStatus.Fetching)
        }
        val accountId = tranche.repaymentDestinationAddress
        allowanceService.tokenAllowance(repaymentAsset, accountId)
            .doOnSuccess { allowance ->
                onRepaymentTokenAllowanceFetched(allowance)
            }
            .doOnFailure { error ->
                updateState {
                    // On failure the allowance is cleared and marked insufficient, and the error
                    // is logged as non-fatal rather than rethrown.
                    it.copy(
                        allowance = null,
                        status = FetchLoanTokenAllowanceStatus.Error,
                        isAllowanceSufficient = false
                    )
                }
                logger.logNonFatal(error, "fetchCollateralAllowance failed")
            }
    }
}
