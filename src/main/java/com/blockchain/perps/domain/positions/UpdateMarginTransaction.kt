/*
 * Models a pending margin change on a perps position. The updated size, projected liquidation
 * price and allowed maximum are getters recomputed on each access from the constructor fields, and
 * each is null when an input it needs is missing. validateMaxAmount returns a copy with any new
 * error appended, so callers must keep the returned instance.
 */
package com.blockchain.perps.domain.positions

import com.blockchain.core.limits.TxLimits
import com.blockchain.perps.domain.transaction.UpdateMargin
import com.blockchain.perps.domain.user.PerpsPosition
import com.blockchain.perps.domain.user.PositionSide

import info.blockchain.balance.Money

import java.math.BigDecimal
import java.math.RoundingMode

data class UpdateMarginTransaction(
    val margin: Money?,
    val availableBalance: Money?,
    val position: PerpsPosition?,
    val mode: UpdateMargin?,
    val limits: TxLimits?,
    val updatedLiquidationPrice: Money? = null,
    val txErrors: List<UpdateMarginTxError> = emptyList()
) {
    /**
     * Margin multiplied by the position's current leverage; null if either the position or the
     * margin is null.
     */
    val updatedSize: Money?
        get() = position?.let {
            margin?.times(it.leverage)
        }

    /**
     * Liquidation price after the margin change, with a maintenance rate of 1/(2·maxLeverage).
     * Example for a long: marginUsed 100, Add 50, maxLeverage 10, positionValue 1000 and absSize
     * 0.5 give entry 2000, rate 0.05, remaining margin 150−50=100 and denominator 0.95, so the
     * price is 2000−100/0.5/0.95 ≈ 1789.47.
     */
    val projectedLiquidationPrice: Money?
        get() {
            val pos = position ?: return null
            if (margin == null || !margin.isPositive) return null
            val requestedMode = mode ?: return null

            val newMargin = when (requestedMode) {
                UpdateMargin.Add -> pos.marginUsed.toBigDecimal().add(margin.toBigDecimal())
                UpdateMargin.Remove -> pos.marginUsed.toBigDecimal().subtract(margin.toBigDecimal())
            }

            // A removal that uses up all the margin has no liquidation price.
            if (newMargin.signum() <= 0) return null

            val leverage = pos.maxLeverage
            val size = pos.absSize
            val position = pos.positionValue.toBigDecimal()

            if (leverage <= 0 || size.signum() <= 0 || position.signum() <= 0) return null

            val averageEntryPrice = position.divide(size, 18, RoundingMode.HALF_UP)
            // Shorts flip the sign, which places the price above entry.
            val positionDirection = if (pos.side == PositionSide.LONG) BigDecimal.ONE else BigDecimal.ONE.negate()

            val maintenanceMarginRate = BigDecimal.ONE.divide(BigDecimal(leverage * 2), 18, RoundingMode.HALF_UP)
            val margin = newMargin.subtract(position.multiply(maintenanceMarginRate))
            val denominator = BigDecimal.ONE.subtract(maintenanceMarginRate.multiply(positionDirection))

            if (denominator.signum() == 0) return null

            val liquidationExecution = averageEntryPrice.subtract(
                positionDirection.multiply(margin)
                    .divide(size, 18, RoundingMode.HALF_UP)
                    .divide(denominator, 18, RoundingMode.HALF_UP)
            )

            return Money.fromMajor(pos.positionValue.currency, liquidationExecution)
        }

    /**
     * For Remove, margin must stay at least the larger of positionValue/leverage and 10% of
     * positionValue. For example, value 1000, leverage 20 and marginUsed 150 give a floor of 100,
     * so 50 is removable; the result is clamped at zero.
     */
    val maxAmount: Money?
        get() {
            val pos = position ?: return null
            val currency = pos.positionValue.currency

            return mode?.let {
                when (it) {
                    UpdateMargin.Add -> {
                        availableBalance
                    }

                    UpdateMargin.Remove -> {
                        val leverage = BigDecimal(maxOf(1, pos.leverage))
                        val size = pos.positionValue.toBigDecimal()
                        val calculatedMaxAmount = size.divide(leverage, 18, RoundingMode.HALF_UP)
                            .max(size.multiply(BigDecimal("0.1")))

                        val maxToRemove = pos.marginUsed.toBigDecimal().subtract(calculatedMaxAmount).max(BigDecimal.ZERO)
                        Money.fromMajor(currency, maxToRemove)
                    }
                }
            }
        }

    /**
     * Existing errors are kept, and AboveMaximum is appended only when a positive margin exceeds a
     * known maximum.
     */
    internal fun validateMaxAmount(): UpdateMarginTransaction {
        val amount = margin ?: return this
        if (!amount.isPositive) return this
        val maxAmount = maxAmount ?: return this

        // show error when amount > max
        val aboveMax = if (amount > maxAmount) {
            UpdateMarginTxError.AboveMaximum(maxAmount)
        } else {
            null
        }

        return aboveMax?.let { newError ->
            copy(
                txErrors = txErrors + newError
            )
        } ?: this
    }
}
