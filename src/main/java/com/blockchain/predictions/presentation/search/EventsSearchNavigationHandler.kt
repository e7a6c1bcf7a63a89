/*
 * Takes search navigation events; the cast throws for any other event type.
 */
package com.blockchain.predictions.presentation.search

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

suspend fun handleEventsSearchNavigation(event: NavigationEvent) {
    event as EventsSearchNavigation
}
