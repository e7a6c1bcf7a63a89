package com.blockchain.charts.linechart

import java.math.BigDecimal

/**
 * One point of a [LineChart]: [value1] along the x axis (a time), [value2] along the y axis (a
 * price), and the item the point was made from.
 */
data class ChartEntry(
    val value1: BigDecimal,
    val value2: BigDecimal,
    val origin: Any? = null,
)
