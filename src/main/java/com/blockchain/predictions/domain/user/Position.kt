/*
 * Describes one held position in a market outcome, with a colour for light and for dark display.
 */
package com.blockchain.predictions.domain.user

import info.blockchain.balance.Money
import java.math.BigDecimal

/**
 * Only conditionId is required, so callers must handle null for every other field.
 */
data class Position(
    val conditionId: String,
    val outcomeId: String?,
    val outcomeName: String?,
    val outcomeColor: String?,
    val outcomeColorDark: String?,
    val currentValue: Money?,
    val price: BigDecimal?,
    val size: BigDecimal?,
    val percentPnl: String?,
    val title: String?,
    val icon: String?,
)
