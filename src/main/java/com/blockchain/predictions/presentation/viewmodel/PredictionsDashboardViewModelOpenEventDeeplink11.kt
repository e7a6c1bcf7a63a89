/*
 * When invoked with an event, navigates to the event screen using the eventId given at
 * construction.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.predictions.domain.events.Event

internal class PredictionsDashboardViewModelOpenEventDeeplink11(
    private val model: PredictionsDashboardViewModel,
    private val eventId: String
) {
    suspend operator fun invoke(event: Event) {
        model.navigate(PredictionsDashboardNavigationEvent.OpenEvent(eventId = eventId))
    }

}
