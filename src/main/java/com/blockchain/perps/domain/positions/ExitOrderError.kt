package com.blockchain.perps.domain.positions

import info.blockchain.balance.Money

/**
 * Bounds reported by an exit order error; either may be null.
 */
interface ExitOrderError {
    val min: Money?
    val max: Money?
}
