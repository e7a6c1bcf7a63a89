/*
 * Defines the sell screen's user actions, each an intent on SellOutcomeModelState: keypad presses,
 * choosing a fraction or the maximum, and confirming the sale.
 */
package com.blockchain.predictions.presentation.trade

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton
import java.math.BigDecimal

sealed interface SellOutcomeIntent : Intent<SellOutcomeModelState> {
    data class AmountKeyPressed(val button: KeyboardButton) : SellOutcomeIntent
    data class SelectFraction(val fraction: BigDecimal) : SellOutcomeIntent
    data object SelectMax : SellOutcomeIntent
    data object Confirm : SellOutcomeIntent
}
