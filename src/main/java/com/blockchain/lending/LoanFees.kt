package com.blockchain.lending

import info.blockchain.balance.Money

/** A tranche estimate's fees: the borrowed token's withdrawal fee and the interest, in collateral. */
data class LoanFees(
    val borrowFee: Money,
    val interestFee: Money,
    val interestApr: Double
)
