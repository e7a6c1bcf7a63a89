/*
 * Models one market within an event: its question, possible outcomes, resolution status and traded
 * volume.
 */
package com.blockchain.predictions.domain.events

import info.blockchain.balance.Money

/**
 * The last five fields are optional, defaulting to null, or false for showInChart, so callers may
 * omit them.
 */
data class Market(
    val id: String,
    val conditionId: String?,
    val title: String?,
    val question: String,
    val image: String?,
    val outcomes: List<MarketOutcome>,
    val resolutionStatus: ResolutionStatus,
    val volume: Money,

    val orderMinSize: Money? = null,
    val showInChart: Boolean = false,
    val chartColor: String? = null,
    val moneylineRole: MoneylineRole? = null,
    val teamColor: String? = null,
)
