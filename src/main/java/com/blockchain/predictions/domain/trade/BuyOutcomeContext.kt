/*
 * Holds what a buy needs about one event: question, image, outcomes and optional order and spend
 * minimums.
 */
package com.blockchain.predictions.domain.trade

import com.blockchain.predictions.domain.events.MarketOutcome

import info.blockchain.balance.Money

data class BuyOutcomeContext(
    val eventId: String,
    val conditionId: String?,
    val question: String,
    val image: String?,
    val outcomes: List<MarketOutcome>,
    val minOrderSize: Money?,
    /** Minimum spend, in USD. */
    val minSpendUsd: Money? = null
)
