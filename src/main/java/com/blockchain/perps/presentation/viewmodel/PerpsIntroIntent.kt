/*
 * Intents for the perps intro screen: load its pages, or open an external link.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface PerpsIntroIntent : Intent<PerpsIntroModelState> {

    data object LoadData : PerpsIntroIntent

    data class OpenExternalUrl(val url: String) : PerpsIntroIntent
}
