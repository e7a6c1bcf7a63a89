/*
 * Holds one settled prediction position; the derived didWin flag comes from realizedPnl, and a
 * null realizedPnl gives false.
 */
package com.blockchain.predictions.domain.user

import info.blockchain.balance.Money
import java.math.BigDecimal

/**
 * Only id and conditionId are required; every other field may be null.
 */
data class ClosedPosition(
    val id: String,
    val conditionId: String,
    val title: String?,
    val outcomeName: String?,
    val size: BigDecimal?,
    val averagePrice: BigDecimal?,
    val value: Money?,
    val realizedPnl: Money?,
    val percentPnl: String?,
    val icon: String?,
) {
    // A break-even result counts as a win.
    val didWin: Boolean
        get() = realizedPnl?.let { it.isPositive || it.isZero } ?: false
}
