/*
 * Rendered form of the auto-close model state, from which the confirm button's state is derived.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.perps.domain.positions.ExitOrderType
import com.blockchain.perps.domain.positions.PositionTransaction

data class AutoClosePositionViewState(
    val transaction: PositionTransaction?,
    val orderStates: Map<ExitOrderType, ExitOrderState>?,
    val amountsPrecision: Int,
    val updatingOrders: Boolean,
    val editFieldExitOrderState: Map<ExitOrderType, EditFieldState>,
) : ViewState {
    override val hasDisplayableData: Boolean
        get() = super.hasDisplayableData

    override val isCached: Boolean
        get() = super.isCached

    val confirmButtonState: ButtonState
        get() =
            when {
                // Loading takes precedence over the other cases while orders are being sent.
                updatingOrders -> ButtonState.Loading
                // Enabled when entries exist, none has an error, and the set of orders they form
                // differs from the transaction's; for example, TP 110 against an existing TP 110
                // stays disabled.
                orderStates?.isNotEmpty() == true &&
                    orderStates.none { it.value.error != null } &&
                    orderStates.mapNotNull { (type, state) -> state.triggerPrice?.let { toExitOrder(type, it) } }
                        .toSet() !=
                    transaction?.exitOrders?.toSet() -> ButtonState.Enabled

                // Clearing every field removes all entries, so the existing exit orders can still
                // be deleted.
                orderStates?.isEmpty() == true && transaction?.exitOrders?.isNotEmpty() == true -> ButtonState.Enabled

                else -> ButtonState.Disabled
            }
}
