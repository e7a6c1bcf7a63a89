package com.blockchain.predictions.presentation.eventview

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

// The event chart has no navigation of its own; received navigation events are ignored.
internal suspend fun handleEventNavigation(event: NavigationEvent) = Unit
