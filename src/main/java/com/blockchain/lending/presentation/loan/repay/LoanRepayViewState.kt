package com.blockchain.lending.presentation.loan.repay

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.lending.presentation.loan.common.LoanTooltip
import info.blockchain.balance.Money

data class LoanRepayViewState(
    val checkoutInfo: DataResource<LoanRepayCheckoutInfo>,
    val errors: Set<LoanRepayError>,
    val buttonState: LoanRepayButtonState,
    val canRevokeAllowance: Boolean
) : ViewState

/**
 * The repayment of a loan: the account that pays [transferAmount] (the borrowed amount) and its
 * [networkFee], the collateral posted, less the interest ([interestRate], in the collateral) and
 * the fee of sending it back.
 */
data class LoanRepayCheckoutInfo internal constructor(
    internal val paymentAccount: LoanRepayPaymentAccountViewState,
    val canChangeAccount: Boolean,
    val borrowedAmount: Money,
    val transferAmount: Money,
    val networkFee: Money,
    val initialCollateralAmount: Money,
    val interestRate: Money,
    val finalCollateralAmount: Money,
    val eligibleCollateral: Money,
    val tooltip: LoanTooltip,
    val loanDurationSeconds: Long
)
