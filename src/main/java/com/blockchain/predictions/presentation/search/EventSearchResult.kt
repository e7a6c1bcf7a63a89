/*
 * Couples a domain event with its leader, which may be absent.
 */
package com.blockchain.predictions.presentation.search

import com.blockchain.predictions.domain.events.Event

data class EventSearchResult(
    val event: Event,
    val leader: EventLeader?,
)
