/*
 * Overlays streamed live outcome prices, keyed by outcome id, onto loaded events. Each outcome
 * with a live price takes that price's implied probability and, when one is given, its color. Both
 * entry points return the resource untouched when there are no prices or it holds no data.
 * Otherwise they rebuild through withLivePrices, which copies a market or event only when one of
 * its outcomes actually changed.
 */
package com.blockchain.predictions.presentation

import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.events.Market
import com.blockchain.predictions.domain.events.MarketOutcome
import com.blockchain.predictions.domain.liveservice.LiveOutcomePrice

internal fun overlayLivePricesEvent(
    resource: DataResource<Event>,
    prices: Map<String, LiveOutcomePrice>,
): DataResource<Event> =
    if (prices.isEmpty() || resource !is DataResource.Data) resource
    else DataResource.Data(resource.data.withLivePrices(prices))

internal fun overlayLivePrices(
    resource: DataResource<List<Event>>,
    prices: Map<String, LiveOutcomePrice>,
): DataResource<List<Event>> =
    if (prices.isEmpty() || resource !is DataResource.Data) resource
    else DataResource.Data(resource.data.map { it.withLivePrices(prices) })

internal fun Event.withLivePrices(prices: Map<String, LiveOutcomePrice>): Event {
    var eventChanged = false
    val newMarkets = markets.map { market ->
        var marketChanged = false
        val newOutcomes = market.outcomes.map { outcome ->
            val live = prices[outcome.id] ?: return@map outcome
            // A live price with a null color keeps the outcome's current color, while the
            // probability is always replaced.
            val updated = outcome.copy(
                impliedProbability = live.impliedProbability,
                impliedProbabilityColor = live.impliedProbabilityColor ?: outcome.impliedProbabilityColor,
            )
            // Comparing by equality keeps the original instance when the live values already
            // match, so a repeated identical price does not mark the market changed.
            if (updated != outcome) {
                marketChanged = true
                updated
            } else {
                outcome
            }
        }
        if (marketChanged) {
            eventChanged = true
            market.copy(outcomes = newOutcomes)
        } else {
            market
        }
    }
    // With no matching outcome ids, or only unchanged values, the same event instance comes back.
    return if (eventChanged) copy(markets = newMarkets) else this
}
