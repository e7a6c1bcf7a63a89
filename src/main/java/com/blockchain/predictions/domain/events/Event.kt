/*
 * Describes a prediction event and its markets, and splits those markets by resolution status.
 */
package com.blockchain.predictions.domain.events

import info.blockchain.balance.Money
import java.util.Date

data class Event(
    val id: String,
    val title: String,
    val image: String?,
    val startDate: Date?,
    val endDate: Date?,
    val volume24hr: Money,
    val context: String?,
    val description: String?,
    val markets: List<Market>,
    val variant: EventVariant,
    val live: Boolean = false
) {
    /**
     * Both lists are recomputed by filtering markets on every read; nothing is cached.
     */
    val unresolvedMarkets: List<Market>
        get() = markets.filter { it.resolutionStatus == ResolutionStatus.Unresolved }
    /**
     * Proposed counts as resolved here, so a market whose status is none of Unresolved, Resolved
     * or Proposed appears in neither list.
     */
    val resolvedMarkets: List<Market>
        get() = markets.filter { it.resolutionStatus in listOf(ResolutionStatus.Resolved, ResolutionStatus.Proposed) }
}
