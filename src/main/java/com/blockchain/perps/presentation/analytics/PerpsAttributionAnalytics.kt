/*
 * Analytics events for perps attribution. Each subtype fixes its event name and builds its params
 * map from its own constructor values, and both reach callers through AnalyticsEvent. Params
 * default to an empty map, as DepositClicked relies on.
 */
package com.blockchain.perps.presentation.analytics

import com.blockchain.analytics.AnalyticsEvent

sealed class PerpsAttributionAnalytics(
    override val event: String,
    override val params: Map<String, Any> = emptyMap(),
) : AnalyticsEvent {

    /**
     * For example, HomeViewed(true) yields params containing "is_first_view" set to true.
     */
    data class HomeViewed(
        val isFirstView: Boolean,
    ) : PerpsAttributionAnalytics(
        event = "perps_home_viewed",
        params = mapOf("is_first_view" to isFirstView),
    )

    data object DepositClicked : PerpsAttributionAnalytics(
        event = "perps_deposit_clicked",
    )

    /**
     * The value Double goes into params unconverted, next to the currency string.
     */
    data class DepositInstructed(
        val currency: String,
        val value: Double,
    ) : PerpsAttributionAnalytics(
        event = "perps_deposit_instructed",
        params = mapOf(
            "currency" to currency,
            "value" to value,
        ),
    )

    /**
     * Params keys are snake_case copies of the properties; pair and direction are free strings
     * that are not checked here.
     */
    data class TradeConfirmed(
        val tradingPair: String,
        val tradeDirection: String,
        val leverage: Double,
        val value: Double,
    ) : PerpsAttributionAnalytics(
        event = "perps_trade_confirmed",
        params = mapOf(
            "trading_pair" to tradingPair,
            "trade_direction" to tradeDirection,
            "leverage" to leverage,
            "value" to value,
        ),
    )

    companion object
}
