package com.blockchain.perps.data.socket

import com.blockchain.perps.domain.markets.Candle
import java.math.BigDecimal

private const val SNAPSHOT = "SNAPSHOT"
private const val UPDATE = "UPDATE"

/**
 * Price and volume fields become exact BigDecimal values; the times are copied unchanged.
 */
internal fun WebsocketData.LiveCandles.toCandle() = Candle(
    startTimeInMs,
    endTimeInMs,
    high = BigDecimal(high),
    low = BigDecimal(low),
    open = BigDecimal(open),
    close = BigDecimal(close),
    volume = BigDecimal(volume)
)
