/*
 * Immutable model state for the event screen: the event load result, the featured outcome index,
 * an optional disclaimer, live prices and any outcome being prepared.
 */
package com.blockchain.predictions.presentation.eventview

import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.liveservice.LiveOutcomePrice

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource

data class EventviewModelState(
    val event: DataResource<Event> = DataResource.Loading,
    val featuredOutcomeIndex: Int = 0,
    val disclaimerMessage: String? = null,
    val livePrices: Map<String, LiveOutcomePrice> = emptyMap(),
    val preparingOutcome: PreparingOutcome? = null
) : ModelState
