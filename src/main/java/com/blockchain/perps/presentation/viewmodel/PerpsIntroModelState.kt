/*
 * Holds the intro pages loaded for the perps intro screen; it starts empty.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.markets.domain.intro.IntroScreen
import com.blockchain.commonarch.presentation.mviv2.ModelState

data class PerpsIntroModelState(
    val screens: List<IntroScreen>,
) : ModelState
