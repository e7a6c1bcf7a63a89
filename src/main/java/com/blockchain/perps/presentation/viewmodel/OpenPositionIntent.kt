/*
 * Intents for the open-position screen: a market id change, a market update request, keypad
 * presses and a chosen prefilled percentage.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton

interface OpenPositionIntent : Intent<OpenPositionModelState> {
    data class MarketIdUpdated(val id: String) : OpenPositionIntent
    data object UpdateMarketRequested : OpenPositionIntent
    data class KeyboardClick(val button: KeyboardButton) : OpenPositionIntent
    data class PrefilledPercentageSelected(val percentage: PrefilledPercentage) : OpenPositionIntent
}
