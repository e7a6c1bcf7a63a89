package com.blockchain.predictions.domain.trade

import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal

/**
 * For toReceive, 4 units at price 0.25 give 1 of currency.
 */
data class SellOutcomeTransaction(
    val context: SellOutcomeContext,
    val units: BigDecimal,
    val price: BigDecimal?,
    val availableShares: BigDecimal,
    val currency: FiatCurrency,
    val errors: List<SellOutcomeError>
) {
    /** The value the user will receive; null unless both price and units are positive. */
    val toReceive: Money?
        get() = price
            ?.takeIf { it > BigDecimal.ZERO && units > BigDecimal.ZERO }
            ?.let { Money.fromMajor(currency, units * it) }

    /**
     * Zero or negative units block submission even when the error list is empty.
     */
    val canSubmit: Boolean get() = errors.isEmpty() && units > BigDecimal.ZERO
}
