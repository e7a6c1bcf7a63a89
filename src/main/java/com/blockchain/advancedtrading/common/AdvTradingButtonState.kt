/*
 * Models a trade button as one of three cases: an AdvTradingError to show, a plain ButtonState, or
 * a set of quick-fill percentages.
 */
package com.blockchain.advancedtrading.common

import com.blockchain.componentlib.button.ButtonState
import com.blockchain.domaincomponents.quickfill.QuickFillPercentage

sealed class AdvTradingButtonState {

    data class Error(val error: AdvTradingError) : AdvTradingButtonState()

    data class Default(val state: ButtonState) : AdvTradingButtonState()

    data class QuickFills(val percentages: Set<QuickFillPercentage>) : AdvTradingButtonState()
}
