/*
 * Intents for the take-profit/stop-loss screen: focus a price field, press a keypad key on the
 * focused field, or Set.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.perps.domain.positions.ExitOrderType

sealed interface AutoClosePositionIntent : Intent<AutoClosePositionModelState> {

    data class UpdateFocusedExitOrderType(val type: ExitOrderType) : AutoClosePositionIntent

    data class KeyboardClick(val button: KeyboardButton) : AutoClosePositionIntent

    /**
     * Applies the current prices in the way the screen's mode requires.
     */
    data object Set : AutoClosePositionIntent
}
