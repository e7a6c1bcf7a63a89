/*
 * Holds the payload shapes for websocket messages: candle bars, price ticks and user account
 * snapshots, as subclasses of one sealed type that consumers can match exhaustively.
 */
package com.blockchain.perps.data.socket

import com.blockchain.api.perps.data.MarginSummary
import com.blockchain.api.perps.data.PositionDto
import kotlinx.serialization.Serializable

/**
 * When serialized through this base type, kotlinx.serialization writes a class discriminator so
 * decoding can choose the right subclass.
 */
@Serializable
sealed class WebsocketData {
    /**
     * Prices and volume stay as strings, so numeric parsing is left to consumers.
     */
    @Serializable
    data class LiveCandles(
        val interval: String,
        val symbol: String,
        val startTimeInMs: Long,
        val endTimeInMs: Long,
        val high: String,
        val low: String,
        val open: String,
        val close: String,
        val volume: String,
        val numberOfTrades: Int,
        val provider: String,
    ) : WebsocketData()

    @Serializable
    data class LivePrices(
        val symbol: String,
        val lastTradeSize: String,
        val timeStamp: Long,
        val price: String,
        val provider: String,
    ) : WebsocketData()

    /**
     * The lastUpdate field is nullable, so it may be absent.
     */
    @Serializable
    data class LiveUser(
        val position: List<PositionDto>,
        val crossMarginSummary: MarginSummary,
        val marginSummary: MarginSummary,
        val lastUpdate: Long?,
        val withdrawable: String,
    ) : WebsocketData()
}
