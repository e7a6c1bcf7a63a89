package com.blockchain.markets.presentation.deposit

import java.math.BigDecimal

interface DefiDepositInstructedTracker {
    /**
     * Records that a deposit of [amount] of [assetTicker] was instructed.
     */
    suspend fun track(assetTicker: String, amount: BigDecimal)
}
