/*
 * Lists the user actions on the enter-amount screen: keypad presses, switching between the two
 * input currencies, choosing the maximum, and a test toggle for allowing amounts above the
 * maximum.
 */
package com.blockchain.lending.presentation.collateral.remove.enteramount

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton

sealed interface RemoveCollateralEnterAmountIntent : Intent<RemoveCollateralEnterAmountModelState> {
    data class KeyboardClick(
        val selection: KeyboardButton,
    ) : RemoveCollateralEnterAmountIntent

    data class AllowMoreThanMaxForTest(val allow: Boolean) : RemoveCollateralEnterAmountIntent

    data object FlipInputs : RemoveCollateralEnterAmountIntent

    data object SelectMax : RemoveCollateralEnterAmountIntent
}
