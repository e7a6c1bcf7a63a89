package com.blockchain.earn.domain.models

import info.blockchain.balance.Currency

/** The yearly rewards rate of [currency], in percent. */
data class RewardsRate(
    val currency: Currency,
    val rate: Double
)
