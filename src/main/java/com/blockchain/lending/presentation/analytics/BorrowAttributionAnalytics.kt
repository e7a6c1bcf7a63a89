/*
 * Defines the borrow analytics events as subclasses that pass a fixed event name and a params map
 * to the shared base; the map is built from the event's own fields at construction.
 */
package com.blockchain.lending.presentation.analytics

import com.blockchain.analytics.AnalyticsEvent
import java.io.Serializable

/**
 * Borrow attribution analytics events.
 */
sealed class BorrowAttributionAnalytics(
    override val event: String,
    override val params: Map<String, Serializable> = emptyMap()
) : AnalyticsEvent {

    data class BorrowPreviewed(
        val asset: String,
        val amount: Double,
        val amountUsd: Double,
        val interestRate: Double?
    ) : BorrowAttributionAnalytics(
        event = "borrow_previewed",
        params = buildMap {
            put("borrow_asset", asset)
            put("borrow_amount", amount)
            put("borrow_amount_usd", amountUsd)
            /**
             * A null rate leaves the key out rather than sending an empty value.
             */
            interestRate?.let { put("interest_rate", it) }
        }
    )

    data object BorrowStarted : BorrowAttributionAnalytics(event = "borrow_started")
}
