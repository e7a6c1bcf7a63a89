package com.blockchain.nabu.datamanagers

import info.blockchain.balance.Money

/** The least and the most one order may move, in one currency. */
data class TransferLimits(
    val minLimit: Money,
    val maxLimit: Money,
)
