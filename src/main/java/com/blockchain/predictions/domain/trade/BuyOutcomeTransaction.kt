/*
 * Models a pending outcome buy, deriving its payout and submit readiness from amount, price and
 * errors.
 */
package com.blockchain.predictions.domain.trade

import info.blockchain.balance.Money
import java.math.RoundingMode

data class BuyOutcomeTransaction(
    val context: BuyOutcomeContext,
    val selectedOutcomeId: String,
    val amount: Money,
    val price: Money,
    val availableBalance: Money,
    val minOrder: Money?,
    val errors: List<BuyOutcomeError>
) {
    /**
     * Amount over price, two decimals half up: 10 at 0.40 gives 25.00; null unless both positive,
     * avoiding division by zero.
     */
    val toWin: Money?
        get() = if (price.isPositive && amount.isPositive) {
            Money.fromMajor(
                amount.currency,
                amount.toBigDecimal().divide(price.toBigDecimal(), 2, RoundingMode.HALF_UP)
            )
        } else {
            null
        }

    val canSubmit: Boolean
        get() = errors.isEmpty() && amount.isPositive
}
