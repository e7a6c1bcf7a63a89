/*
 * Holds the confirmation screen's model: the transaction, null until one with a destination market
 * arrives, fees once loaded, and the confirm button's state.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.perps.domain.positions.Fees
import com.blockchain.perps.domain.positions.PositionTransaction

data class OpenPositionConfirmationModelState(
    val transaction: PositionTransaction?,
    val fees: Fees? = null,
    val confirmButtonState: ButtonState
) : ModelState
