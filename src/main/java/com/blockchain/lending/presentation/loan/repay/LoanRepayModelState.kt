/*
 * Holds the loan repayment screen's state as loaded resources plus transaction flags, and derives
 * two read-only values from it. needsRepayTokenApproval compares the borrowed amount with the
 * fetched token allowance. errors folds loan expiry, source balance, network fees, validation
 * results and the allowance fetch status into one set of repayment errors. Both values are
 * recomputed on every read, so they always reflect the copy of the state they are read from.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.coincore.ValidationState
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.lending.LendingTransaction
import com.blockchain.lending.DefiLoan
import com.blockchain.lending.presentation.loan.enteramount.FetchLoanTokenAllowanceStatus
import com.blockchain.lending.presentation.loan.enteramount.LoanTokenAllowance
import com.blockchain.outcome.Outcome

data class LoanRepayModelState(
    val loan: DataResource<DefiLoan.Open> = DataResource.Loading,

    // Payment Source Accounts
    val repaymentAccounts: DataResource<RepaymentAccounts> = DataResource.Loading,

    // Tx Gas Fees
    val repaymentFees: DataResource<RepayLoanRepaymentFees> = DataResource.Loading,
    val collateralFees: DataResource<RepayLoanCollateralFees> = DataResource.Loading,

    val transactionData: String? = null,
    val lendingTransaction: LendingTransaction? = null,
    val isExecutingTransaction: Boolean = false,
    val repayTokenAllowance: LoanTokenAllowance? = null,
    val fetchRepayTokenAllowanceStatus: FetchLoanTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Idle,
    val canRevokeAllowance: Boolean = false,

    // tx validation errors
    val transactionErrors: List<ValidationState> = emptyList(),

    // Loan Remaining Time Validation
    val refreshForRemainingTime: RefreshForRemainingTime = RefreshForRemainingTime(),
) : ModelState {

    /**
     * True only when the borrowed amount is loaded, the allowance is the Allowance variant, and
     * that allowance does not suffice. Any other allowance variant, or missing loan data, yields
     * false, so no approval is requested while data is still loading.
     */
    val needsRepayTokenApproval: Boolean
        get() {
            val borrow = loan.map { it.borrowedAmount }.dataOrNull()
            val allowance = (repayTokenAllowance as? LoanTokenAllowance.Allowance)?.allowance
            return if (borrow != null && allowance != null) {
                !allowance.suffices(borrow)
            } else {
                false
            }
        }

    val errors: Set<LoanRepayError>
        get() = setOfNotNull(
            // If expired
            loan.map {
                // remainingTimeMillis reads the current clock. For example, a loan expiring at
                // 1000 checked at 1500 has -500 ms left, and zero or less is reported as Expired.
                if (it.remainingTimeMillis <= 0) LoanRepayError.Expired else null
            }.dataOrNull(),

            // If the borrowed amount > available balance of the payment account
            combineDataResources(
                loan.map { it.borrowedAmount },
                repaymentAccounts.map { it.selectedAccount.balance }
            ) { amount, sourceBalance ->
                when (sourceBalance) {
                    is Outcome.Success -> {
                        // The borrowed amount is checked against the account's total balance. A
                        // balance outcome that is not Success gives Generic instead.
                        if (amount > sourceBalance.value.total) {
                            LoanRepayError.RepaymentInsufficientFunds(amount.currency.displayTicker)
                        } else null
                    }
                    else ->
                        LoanRepayError.Generic
                }
            }.dataOrNull(),

            // If transactionErrors and insufficient gas
            repaymentFees.map { fees ->
                LoanRepayError.RepaymentNetworkFees(fees.fees.currency.displayTicker)
            }.dataOrNull().takeIf {
                // The fee error is reported only when validation flagged insufficient gas and the
                // repayment fees have loaded, because the ticker comes from the fees' currency.
                transactionErrors.contains(ValidationState.INSUFFICIENT_GAS)
            },

            // any other error
            LoanRepayError.Generic.takeIf {
                // Any validation state other than insufficient gas or funds (told above) becomes Generic.
                transactionErrors.any {
                    it != ValidationState.INSUFFICIENT_GAS && it != ValidationState.INSUFFICIENT_FUNDS
                }
            },

            if (fetchRepayTokenAllowanceStatus == FetchLoanTokenAllowanceStatus.Error) {
                LoanRepayError.Generic
            } else {
                null
            }
        )
}
