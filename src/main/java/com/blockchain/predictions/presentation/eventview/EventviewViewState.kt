/*
 * View state for the event screen: the event load result, the featured outcome index, an optional
 * disclaimer and any outcome being prepared, with no live price map.
 */
package com.blockchain.predictions.presentation.eventview

import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.liveservice.LiveOutcomePrice

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

data class EventviewViewState(
    val event: DataResource<Event>,
    val featuredOutcomeIndex: Int,
    val disclaimerMessage: String?,
    val preparingOutcome: PreparingOutcome?
) : ViewState {
    /**
     * Both overrides only delegate to the ViewState defaults.
     */
    override val hasDisplayableData: Boolean
        get() = super<ViewState>.hasDisplayableData
    override val isCached: Boolean
        get() = super<ViewState>.isCached
}
