/*
 * Holds the selected term, both amount inputs, an optional loan-to-value and global errors.
 */
package com.blockchain.lending.presentation.loan.enteramount

data class LoanEnterAmountConfiguration(
    val loanSelectedTerm: Long?,
    val collateral: LoanEnterAmountInput,
    val borrow: LoanEnterAmountInput,
    val loanToValuePercent: Double? = null,
    val errors: Set<LoanEnterAmountError.GlobalError> = emptySet(),
) {
    /**
     * The parts are joined without separators, and a null term prints as "null".
     */
    val key: String
        get() = "$loanSelectedTerm${collateral.key}${borrow.key}"
}
