/*
 * Lists the five candle values a chart marker can refer to.
 */
package com.blockchain.perps.presentation.candlestick

enum class CandleStickMarkerData {
    OPEN, CLOSE, LOW, HIGH, VOLUME
}
