/*
 * Reasons a buy is rejected, each carrying the limiting Money amount.
 */
package com.blockchain.predictions.domain.trade

import info.blockchain.balance.Money

sealed class BuyOutcomeError {
    data class BelowMinimum(val min: Money) : BuyOutcomeError()
    data class NotEnoughFunds(val available: Money) : BuyOutcomeError()
}
