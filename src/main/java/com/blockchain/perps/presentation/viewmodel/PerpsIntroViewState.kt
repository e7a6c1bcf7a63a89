/*
 * Screen state for the perps intro; it has displayable data only once at least one page is loaded.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.markets.domain.intro.IntroScreen
import com.blockchain.commonarch.presentation.mviv2.ViewState

data class PerpsIntroViewState(
    val screens: List<IntroScreen>
) : ViewState {
    override val hasDisplayableData: Boolean
        get() = screens.isNotEmpty()
}
