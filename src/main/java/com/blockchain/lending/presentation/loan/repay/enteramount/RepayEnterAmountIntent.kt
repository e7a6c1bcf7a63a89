/*
 * Actions the repay enter-amount screen sends to its model: flipping the inputs, choosing the
 * maximum, or pressing one keypad button.
 */
package com.blockchain.lending.presentation.loan.repay.enteramount

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton

sealed interface RepayEnterAmountIntent : Intent<RepayEnterAmountModelState> {
    data object FlipInputs : RepayEnterAmountIntent
    data object SelectMax : RepayEnterAmountIntent
    data class KeyboardClick(val selection: KeyboardButton) : RepayEnterAmountIntent
}
