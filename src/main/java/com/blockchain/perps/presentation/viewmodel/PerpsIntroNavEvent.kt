package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

/**
 * What the perps intro asks its screen to do: open a link of an intro page.
 */
sealed interface PerpsIntroNavEvent : NavigationEvent {
    data class OpenExternalUrl(val url: String) : PerpsIntroNavEvent
}
