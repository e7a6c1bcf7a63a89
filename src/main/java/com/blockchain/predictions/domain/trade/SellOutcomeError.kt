package com.blockchain.predictions.domain.trade

import java.math.BigDecimal

/**
 * Validation failures for a sell input; any entry blocks submission.
 */
sealed class SellOutcomeError {
    /** The input amount exceeds the maximum number of shares the user holds. */
    data class ExceedsHoldings(val available: BigDecimal) : SellOutcomeError()
}
