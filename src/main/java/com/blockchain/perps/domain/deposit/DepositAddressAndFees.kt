package com.blockchain.perps.domain.deposit

import info.blockchain.balance.Money

/**
 * Fee, destination address and optional ETA in milliseconds for a deposit.
 */
data class DepositAddressAndFees(
    val fees: Money,
    val address: String,
    val etaMillis: Long?
)
