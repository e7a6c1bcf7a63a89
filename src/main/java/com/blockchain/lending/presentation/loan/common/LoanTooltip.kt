package com.blockchain.lending.presentation.loan.common

/** The explanations a DeFi loan's enter amount, checkout and repay screens open from their info icons. */
enum class LoanTooltip {
    AmountToReceive,
    LoanToValue,
    NetworkFees,
    LoanFees
}
