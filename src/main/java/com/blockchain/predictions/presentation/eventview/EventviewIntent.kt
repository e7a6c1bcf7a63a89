/*
 * Declares the actions sent to the event view model: an event load, and an outcome click that
 * carries both its market and outcome IDs.
 */
package com.blockchain.predictions.presentation.eventview

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface EventviewIntent : Intent<EventviewModelState> {

    data object LoadEvent : EventviewIntent

    data class OutcomeClicked(
        val marketId: String,
        val outcomeId: String,
    ) : EventviewIntent
}
