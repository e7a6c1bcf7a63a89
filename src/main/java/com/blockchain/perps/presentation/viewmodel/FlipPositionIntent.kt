package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.Intent

interface FlipPositionIntent : Intent<FlipPositionModelState> {
    /** Stateless singleton intent: flips the position. */
    data object Flip : FlipPositionIntent
}
