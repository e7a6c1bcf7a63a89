/*
 * Holds everything the enter-amount screen renders for a centralized trade: the order type,
 * source, target, optional direction, entered amount, chosen input currency and call-to-action.
 * Source and target are each wrapped in DataResource, so they load on their own, and target
 * selection waits on the source's loaded data.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import info.blockchain.balance.Currency

/**
 * Direction is nullable, so a state can be built before any direction is set.
 */
data class CentralizedTradingEnterAmountViewState(
    val orderTypeOption: CentralizedTradingOrderTypeOption,
    val source: DataResource<CentralizedTradingSourceUi>,
    val target: DataResource<Currency>,
    val direction: CentralizedTradingOrderDirection?,
    val amount: CentralizedTradingInputAmount,
    val selectedInputCurrency: InputCurrency,
    val button: CentralizedTradingEnterAmountCta,
) : ViewState {
    // A target can only be picked once the source has loaded
    val isTargetSelectionEnabled: Boolean
        get() = source.dataOrNull() != null
}
