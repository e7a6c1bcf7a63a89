/*
 * Lists the user actions on the add-collateral amount screen as intents over its model state:
 * keypad presses, choosing the maximum or minimum deposit, and swapping input currencies.
 */
package com.blockchain.lending.presentation.collateral.add.enteramount

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton

sealed interface AddCollateralEnterAmountIntent : Intent<AddCollateralEnterAmountModelState> {

    data class KeyboardClick(val selection: KeyboardButton) : AddCollateralEnterAmountIntent

    data object SelectMax : AddCollateralEnterAmountIntent

    data object SelectMinDeposit : AddCollateralEnterAmountIntent

    data object FlipInputs : AddCollateralEnterAmountIntent
}
