package com.blockchain.lending.presentation.loan.loanhistory

import com.blockchain.lending.OpenLoanStatus
import info.blockchain.balance.Money

/** The sections of the loan history: the open loans (no header), then the closed ones. */
enum class LoanStatusViewState { Open, Closed }

enum class LoanStatusClosedReason { Repaid, Defaulted }

/** One DeFi loan's row: what was borrowed against what, for how long, and where it stands. */
sealed interface LoanViewState {
    val id: String
    val loanDurationSeconds: Long
    val borrowAssetName: String
    val borrowedAmount: Money
    val borrowedAmountFiat: Money?
    val borrowedAssetLogo: String
    val collateralAssetLogo: String

    data class Open(
        override val id: String,
        override val loanDurationSeconds: Long,
        override val borrowAssetName: String,
        override val borrowedAmount: Money,
        override val borrowedAmountFiat: Money?,
        override val borrowedAssetLogo: String,
        override val collateralAssetLogo: String,
        val status: OpenLoanStatus,
        val timeRemainingSeconds: Long
    ) : LoanViewState

    data class Closed(
        override val id: String,
        override val loanDurationSeconds: Long,
        override val borrowAssetName: String,
        override val borrowedAmount: Money,
        override val borrowedAmountFiat: Money?,
        override val borrowedAssetLogo: String,
        override val collateralAssetLogo: String,
        val reason: LoanStatusClosedReason,
        val closeDate: String
    ) : LoanViewState
}
