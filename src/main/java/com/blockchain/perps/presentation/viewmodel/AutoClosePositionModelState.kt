/*
 * Screen state: raw typed text per exit order, its validated price states, and which field is
 * focused.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.perps.domain.positions.ExitOrderType
import com.blockchain.perps.domain.positions.PositionTransaction
import info.blockchain.balance.Currency

/**
 * exitOrderStates stays null until the first transaction arrives, and a field with empty or
 * non-positive input has no entry.
 */
data class AutoClosePositionModelState(
    val transaction: PositionTransaction?,
    val selectedCurrencyInput: Currency,
    val amountsPrecision: Int = selectedCurrencyInput.precisionDp,
    val exitOrderStates: Map<ExitOrderType, ExitOrderState>? = null,
    val focusedExitOrder: ExitOrderType,
    val userInput: Map<ExitOrderType, String?>,
    val updatingOrders: Boolean = false,
) : ModelState
