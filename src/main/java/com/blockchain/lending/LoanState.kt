package com.blockchain.lending

/**
 * The state of a custodial loan; an open loan and one in margin call are still active.
 */
enum class LoanState(val isActive: Boolean) {
    OPEN(true),
    REPAID(false),
    LIQUIDATED(false)
}
