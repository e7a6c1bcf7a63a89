package com.blockchain.core.custodial.models

import info.blockchain.balance.Money

/** The fee of a quote, and what it would have been without a promotion. */
data class QuoteFee(
    val fee: Money,
    val feeBeforePromo: Money,
)
