/*
 * One price bar: start and end times in milliseconds, four prices and traded volume.
 */
package com.blockchain.perps.domain.markets

import java.math.BigDecimal

data class Candle(
    val startTimeInMs: Long,
    val endTimeInMs: Long,
    val high: BigDecimal,
    val low: BigDecimal,
    val open: BigDecimal,
    val close: BigDecimal,
    val volume: BigDecimal
)
