package com.blockchain.lending

/** Where an open DeFi loan stands: open, or its repayment sent and awaiting the chain ([explorerUrl] tracks it). */
sealed interface OpenLoanStatus {
    data object Open : OpenLoanStatus

    data class Pending(val explorerUrl: String?) : OpenLoanStatus
}
