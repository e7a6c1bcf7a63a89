/*
 * Read-only snapshot the update-margin screen renders: the keypad input, the position, the
 * projected liquidation price, the maximum available, the button state and any transaction errors.
 */
package com.blockchain.perps.presentation.manage

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.perps.domain.positions.UpdateMarginTxError
import com.blockchain.perps.domain.transaction.UpdateMargin
import com.blockchain.perps.domain.user.PerpsPosition
import com.blockchain.perps.presentation.viewmodel.PrefilledPercentage
import info.blockchain.balance.Money

data class UpdateMarginViewState(
    val mode: UpdateMargin,
    private val symbol: String,
    val size: Money?,
    val inputAmount: CurrencyValue.Input,
    val position: PerpsPosition?,
    val projectedLiquidationPrice: Money?,
    val maxAvailable: Money?,
    val amount: Money,
    val buttonState: ButtonState,
    val prefilledAmounts: Set<PrefilledPercentage>,
    val txErrors: List<UpdateMarginTxError>
) : ViewState
