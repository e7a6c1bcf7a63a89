/*
 * Holds one perps position and derives display values from its stored fields.
 */
package com.blockchain.perps.domain.user

import com.blockchain.perps.domain.markets.Market
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.RoundingMode

data class PerpsPosition(
    val market: Market,
    val entryPrice: Money,
    val liquidationPrice: Money?,
    val leverageMode: LeverageMode,
    val leverage: Int,
    val maxLeverage: Int,
    val size: BigDecimal,
    val positionValue: Money,
    val marginUsed: Money,
    val unrealizedPnl: Money,
    val returnOnEquity: BigDecimal
) {

    val id: String get() = market.symbol

    /**
     * A negative size means SHORT; zero and positive sizes both count as LONG.
     */
    val side get() = if (size < BigDecimal.ZERO) Side.SHORT else Side.LONG
    val returnOnEquityPercent: String
        get() {
            // Converts the fraction to a percent rounded half-up to two places, so 0.12345 becomes
            // "12.35%" and -0.05 becomes "-5.00%".
            val roePercent =
                returnOnEquity.multiply(BigDecimal("100"))
                    .setScale(2, RoundingMode.HALF_UP)
            return "${roePercent.toPlainString()}%"
        }

    val absSize: BigDecimal
        get() = size.abs()

    /**
     * Depends only on unrealized PnL, not on return on equity.
     */
    val isProfitable: Boolean
        get() = unrealizedPnl.isPositive()
}
