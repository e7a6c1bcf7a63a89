/*
 * Declares the intents that a model over AdvTradingEnterAmountModelState receives: amount entry,
 * input focus, quick fill, limit price reset, control of price updates and trade direction. Only
 * InputSelected overrides isValidFor.
 */
package com.blockchain.advancedtrading.amount

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.domaincomponents.quickfill.QuickFillPercentage

sealed interface AdvTradingEnterAmountIntent : Intent<AdvTradingEnterAmountModelState> {
    data object Preview : AdvTradingEnterAmountIntent
    data class KeyboardClick(val selection: KeyboardButton) : AdvTradingEnterAmountIntent
    data class InputSelected(val input: AdvTradingEnterAmountInput) : AdvTradingEnterAmountIntent {
        /**
         * Compares by reference, so this returns false when the given input is the same instance
         * as the current selection, for example when the focused input is tapped again.
         */
        override fun isValidFor(modelState: AdvTradingEnterAmountModelState): Boolean {
            return input !== modelState.selectedInput
        }
    }

    data object ClearInputSelection : AdvTradingEnterAmountIntent
    data class QuickFill(val value: QuickFillPercentage) : AdvTradingEnterAmountIntent
    data object SetPriceToCurrentLimitPrice : AdvTradingEnterAmountIntent
    /**
     * Carries the pair string that the updates start with.
     */
    data class StartPriceUpdates(val withNewPair: String) : AdvTradingEnterAmountIntent
    data object StopPriceUpdates : AdvTradingEnterAmountIntent
    data object ResumePriceUpdates : AdvTradingEnterAmountIntent
    data class ChangeDirection(val direction: AdvTradingDirection) : AdvTradingEnterAmountIntent
}
