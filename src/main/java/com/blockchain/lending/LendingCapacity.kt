/*
 * Holds a lending capacity snapshot: ltv, outstanding balance, borrowing power, per-collateral and
 * per-loan capacities, and margin-call amount.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

data class LendingCapacity(
    val ltv: Double,
    val outstandingBalance: Money,
    val borrowingPower: BorrowingPowerCapacity,
    val collaterals: List<CollateralCapacity>,
    val loans: List<LoanCapacity>,
    val borrowingPowerToResolveMarginCall: Money
)
