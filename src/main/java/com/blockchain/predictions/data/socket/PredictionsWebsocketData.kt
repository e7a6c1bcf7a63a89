/*
 * Models the messages read from the predictions websocket as one sealed hierarchy of four
 * serializable variants, so kotlinx.serialization can decode them polymorphically and callers can
 * branch exhaustively with when. Prices, balances and probabilities stay strings, so parsing them
 * is left to consumers.
 */
package com.blockchain.predictions.data.socket

import kotlinx.serialization.Serializable

@Serializable
sealed class PredictionsWebsocketData {

    /**
     * A payload missing priceChanges decodes to an empty list, and one missing timestamp decodes
     * to null.
     */
    @Serializable
    data class LivePrice(
        val conditionId: String,
        val priceChanges: List<PriceChange> = emptyList(),
        val timestamp: Long? = null,
    ) : PredictionsWebsocketData() {
        @Serializable
        data class PriceChange(
            val outcomeId: String,
            val price: String,
            val bestAsk: String? = null,
            val impliedProbability: String,
            val impliedProbabilityColor: String? = null,
        )
    }

    @Serializable
    data class LiveUser(
        val balance: String? = null,
        val totalBalance: String? = null,
        val positions: List<Position> = emptyList(),
        val lastUpdate: Long? = null,
    ) : PredictionsWebsocketData() {
        /**
         * Every field defaults to null, so a position carrying any subset of keys still decodes.
         */
        @Serializable
        data class Position(
            val conditionId: String? = null,
            val outcomeId: String? = null,
            val outcomeName: String? = null,
            val outcomeColor: String? = null,
            val outcomeColorDark: String? = null,
            val currentValue: String? = null,
            val currentPrice: String? = null,
            val size: String? = null,
            val percentPnl: String? = null,
            val title: String? = null,
            val icon: String? = null,
        )
    }

    @Serializable
    data class LiveOnBoarding(
        val userAddress: String,
        val state: String,
        val completedSteps: Set<String> = emptySet(),
    ) : PredictionsWebsocketData()

    /**
     * Every field here is required, so a payload missing any key fails to decode.
     */
    @Serializable
    data class ToastNotification(
        val id: String,
        val domain: String,
        val status: String,
        val severity: String,
        val title: String,
        val body: String,
        val dismissible: Boolean,
        val createdAt: Long,
        val provider: String,
    ) : PredictionsWebsocketData()
}
