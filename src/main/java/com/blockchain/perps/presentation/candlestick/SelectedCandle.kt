/*
 * Holds a selected chart candle with its volume and canvas x pixel position.
 */
package com.blockchain.perps.presentation.candlestick

import com.patrykandpatrick.vico.core.cartesian.data.CandlestickCartesianLayerModel
import java.math.BigDecimal

data class SelectedCandle(
    val entry: CandlestickCartesianLayerModel.Entry,
    val volume: BigDecimal,
    val xPx: Double
)
