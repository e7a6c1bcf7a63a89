/*
 * Holds the update-margin screen state: the mode, the market symbol, the raw typed text with its
 * parsed Money amount, a submitting flag and the loaded transaction. Currency and the preset
 * amounts are derived from these fields.
 */
package com.blockchain.perps.presentation.manage

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.perps.domain.positions.UpdateMarginTransaction
import com.blockchain.perps.domain.transaction.UpdateMargin
import com.blockchain.perps.presentation.viewmodel.PrefilledPercentage
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal

data class UpdateMarginModelState(
    val mode: UpdateMargin,
    val symbol: String,
    val userInput: String,
    val amount: Money,
    val txSubmittingInProgress: Boolean = false,
    val transaction: UpdateMarginTransaction?
) : ModelState {
    val currency: Currency
        get() = amount.currency

    val prefilledAmounts: Map<PrefilledPercentage, Money>
        get() {
            // No transaction, or a maximum that is zero or negative, yields no presets.
            val maxAmount = transaction?.maxAmount ?: return emptyMap()
            if (!maxAmount.isPositive) return emptyMap()
            return PrefilledPercentage.entries.mapNotNull { percentage ->
                val percentageMultiplier = maxAmount.toBigDecimal().multiply(BigDecimal(percentage.percentage.toString()))
                val money = Money.fromMajor(
                    maxAmount.currency,
                    percentageMultiplier
                )
                // Presets that come out zero are dropped.
                if (money.isPositive) percentage to money else null
            }.toMap()
        }
}
